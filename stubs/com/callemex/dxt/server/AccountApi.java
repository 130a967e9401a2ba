// Stand-in for the shop's back end: sign-in (password, SMS code, WeChat with phone binding), picture
// and SMS codes, the account's data and its changes, uploads.
package com.callemex.dxt.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class AccountApi {

    /** The key the IM service shares with this server: an IM login's signature is MD5(key + account). */
    static final String IM_KEY = "dxt-im-key";

    private AccountApi() {
    }

    private static ShopState st() {
        return ShopServer.state;
    }

    static void register() {
        ShopServer.post("/market-api/login/v1/app/pwd", c -> {
            ShopState.User u = st().userByMobile(c.p("mobile"));
            if (u == null || u.passwordMd5.isEmpty() || !u.passwordMd5.equalsIgnoreCase(c.p("password"))) {
                throw new ApiError("账号或密码错误");
            }
            c.msg = "登录成功";
            return new JsonPrimitive(st().newToken(u));
        });
        ShopServer.post("/market-api/login/v1/app/sms", c -> {
            String mobile = c.p("mobile");
            takeSmsCode(mobile, 2, c.p("smsCode"));
            ShopState.User u = st().userByMobile(mobile);
            if (u == null) {
                u = st().newUser(mobile);
            }
            c.msg = "登录成功";
            return new JsonPrimitive(st().newToken(u));
        });
        ShopServer.post("/market-api/login/v1/app/wechat", c -> {
            String openId = c.p("openId");
            for (ShopState.User u : st().users.values()) {
                if (!openId.isEmpty() && openId.equals(u.openId)) {
                    c.msg = "登录成功";
                    return new JsonPrimitive(st().newToken(u));
                }
            }
            throw new ApiError("108", "请先绑定手机号");
        });
        ShopServer.post("/market-api/login/v1/flash/mobile", c -> {
            throw new ApiError("一键登录不可用，请使用验证码登录");
        });
        ShopServer.post("/market-api/customer/v1/bind/mobile", c -> {
            String mobile = c.p("mobile");
            takeSmsCode(mobile, 1, c.p("smsCode"));
            ShopState.User u = st().userByMobile(mobile);
            if (u == null) {
                u = st().newUser(mobile);
            }
            u.openId = c.p("openId");
            c.msg = "绑定成功";
            return new JsonPrimitive(st().newToken(u));
        });
        ShopServer.get("/weblogic-api/kaptcha/v1/image/get/{account}", c -> new JsonPrimitive(newImageCode(c.var("account"))));
        ShopServer.post("/weblogic-api/kaptcha/v1/image/verify", c -> {
            String account = c.p("account");
            String code = st().imageCodes.remove(account);
            if (code == null || !code.equalsIgnoreCase(c.p("code").trim())) {
                throw new ApiError("111", "图片验证码错误", new JsonPrimitive(newImageCode(account)));
            }
            String smsToken = st().digits(16);
            st().smsTokens.put(account, smsToken);
            return new JsonPrimitive(smsToken);
        });
        ShopServer.post("/weblogic-api/sms/v1/send/code", c -> {
            String mobile = c.p("mobile");
            String token = st().smsTokens.get(mobile);
            if (token == null || !token.equals(c.p("smsToken"))) {
                throw new ApiError("请先完成图片验证");
            }
            st().smsTokens.remove(mobile);
            String code = st().digits(6);
            st().smsOutbox.put(mobile, code);
            st().smsOutbox.put(mobile + "/" + c.pInt("tempCode", 0), code);
            c.msg = "验证码已发送";
            return null;
        });
        ShopServer.post("/market-api/customer/v1/im/sign", c -> {
            ShopState.User u = c.user();
            JsonObject o = new JsonObject();
            o.addProperty("imAccount", "u" + u.userId);
            o.addProperty("userSign", Md5.hex(IM_KEY + "u" + u.userId));
            return o;
        });
        ShopServer.post("/market-api/customer/v1/info", c -> userInfo(c.user()));
        ShopServer.post("/market-api/customer/v1/update/base", c -> {
            ShopState.User u = c.user();
            if (c.params().has("avatar") && !c.p("avatar").isEmpty()) {
                u.avatar = c.p("avatar");
            }
            if (!c.p("name").isEmpty()) {
                u.name = c.p("name");
            }
            u.sex = c.pInt("sex", u.sex);
            if (c.params().has("birthday")) {
                u.birthday = c.p("birthday");
            }
            c.msg = "修改成功";
            return null;
        });
        ShopServer.post("/market-api/customer/v1/update/info", c -> {
            ShopState.User u = c.user();
            u.provinceId = c.p("provinceId");
            u.provinceName = c.p("provinceName");
            u.cityId = c.p("cityId");
            u.cityName = c.p("cityName");
            u.regionId = c.p("regionId");
            u.regionName = c.p("regionName");
            c.msg = "修改成功";
            return null;
        });
        ShopServer.post("/market-api/customer/v1/change/password", c -> {
            ShopState.User u = c.user();
            String mobile = c.p("mobile");
            if (!mobile.equals(u.mobile)) {
                throw new ApiError("手机号与账号不符");
            }
            takeSmsCode(mobile, 4, c.p("smsCode"));
            u.passwordMd5 = c.p("password").toUpperCase();
            c.msg = "密码修改成功";
            return null;
        });
        ShopServer.post("/market-api/customer/v1/change/mobile", c -> {
            ShopState.User u = c.user();
            String mobile = c.p("mobile");
            if (st().userByMobile(mobile) != null) {
                throw new ApiError("该手机号已注册");
            }
            takeSmsCode(mobile, 3, c.p("smsCode"));
            u.mobile = mobile;
            c.msg = "手机号修改成功";
            return null;
        });
        ShopServer.get("/market-api/customer/v1/account", c -> {
            ShopState.User u = c.user();
            int coupons = 0;
            for (ShopState.UserCoupon uc : u.coupons) {
                if (!uc.used && ShopData.str(uc.template, "expireTime").compareTo(ShopState.now()) > 0) {
                    coupons++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("enableNumber", String.valueOf(u.beans));
            o.addProperty("enableCouponNumber", String.valueOf(coupons));
            return o;
        });
        ShopServer.post("/market-api/customer/v1/bean/flow", c -> c.page(c.user().beanFlow));
        ShopServer.post("/weblogic-api/upload/v1/image/file", c -> {
            Map<String, String> parts = new HashMap<>();
            OlderApi.parts(c.contentType, c.raw, parts);
            for (String path : parts.values()) {
                if (st().uploads.containsKey(path)) {
                    return new JsonPrimitive(ShopData.img(path));
                }
            }
            throw new ApiError("没有上传文件");
        });
    }

    /** A user as UserInfoBean reads it. */
    static JsonObject userInfo(ShopState.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("customerId", u.userId);
        o.addProperty("avatar", ShopData.img(u.avatar));
        o.addProperty("name", u.name);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("mobile", u.mobile);
        o.addProperty("mobileEncrypt", u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile);
        o.addProperty("provinceName", u.provinceName);
        o.addProperty("cityName", u.cityName);
        o.addProperty("regionName", u.regionName);
        o.addProperty("inviteCode", u.inviteCode);
        return o;
    }

    /** Draws a new picture code for the account; the reply carries it as base64 PNG. */
    private static String newImageCode(String account) {
        String code = st().digits(4);
        st().imageCodes.put(account, code);
        return Base64.getEncoder().encodeToString(Png.digits(code));
    }

    /** Checks and uses up the SMS code sent to a mobile for one purpose (tempCode). */
    private static void takeSmsCode(String mobile, int tempCode, String smsCode) {
        String sent = st().smsOutbox.get(mobile + "/" + tempCode);
        if (sent == null || !sent.equals(smsCode.trim())) {
            throw new ApiError("短信验证码错误");
        }
        st().smsOutbox.remove(mobile + "/" + tempCode);
    }
}
