// Stand-in for the shop's back end: the older API (/dqlpapi, /together) that the older sign-in, the
// points screens, the wallet's withdrawal, the older pay screen and the forgotten-password screen call
// through CPresenter/HttpClient: form or query parameters with the token among them, replies
// {code (number), msg, data}. Points are the user's beans (迪豆); a daily sign-in gives SIGN_BEANS.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

final class OlderApi {

    static final int SIGN_BEANS = 10;
    private static final int PAGE_SIZE = 10;
    private static final String RULE = "每日签到可得 " + SIGN_BEANS + " 迪豆，每天限签一次";

    /** Days (yyyy-MM-dd) each user has signed in on. */
    private static final Map<ShopState.User, Set<String>> signDays = new WeakHashMap<>();

    /** What the older API keeps for a user beside the shared account: wallet, pay password, payout accounts, points orders. */
    static final class Wallet {
        long balance;
        String payPassMd5 = "";
        String realName = "";
        String idCard = "";
        String aliAccount = "";
        final List<JsonObject> cashes = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
    }

    private static final Map<ShopState.User, Wallet> wallets = new WeakHashMap<>();

    interface Handler {
        JsonElement handle(ShopState.User u, Map<String, String> p);
    }

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private OlderApi() {
    }

    static void register(HttpServer http) {
        context(http, "/together/Api/send_validate_code", OlderApi::sendCode, false);
        context(http, "/dqlpapi/user/forgetPass", OlderApi::forgetPass, false);
        context(http, "/dqlpapi/user/login_app", OlderApi::login, false);
        context(http, "/dqlpapi/user/quickLogin", OlderApi::quickLogin, false);
        context(http, "/dqlpapi/address/lists", OlderApi::addresses);
        context(http, "/dqlpapi/address/delete", OlderApi::deleteAddress);
        context(http, "/dqlpapi/address/setDefault", OlderApi::defaultAddress);
        context(http, "/dqlpapi/Nmall/index/user_card_state", OlderApi::cardState);
        context(http, "/dqlpapi/nmall/Eindex/user_card_state", OlderApi::cardState);
        context(http, "/dqlpapi//nmall/Eindex/score_log", OlderApi::scoreLog);
        context(http, "/dqlpapi/nmall/Insign/index", OlderApi::signInfo);
        context(http, "/dqlpapi/nmall/Insign/sign", OlderApi::sign);
        context(http, "/dqlpapi/nmall/Egoods/index", OlderApi::goods);
        context(http, "/dqlpapi/nmall/index/getCateList", OlderApi::categories);
        context(http, "/dqlpapi/nmall/index/ad", OlderApi::banners);
        context(http, "/dqlpapi/nmall/index/goodsList", OlderApi::goods);
        context(http, "/dqlpapi/nmall/index/details", OlderApi::goodsDetail);
        context(http, "/dqlpapi/nmall/Eindex/duihuan", OlderApi::exchange);
        context(http, "/dqlpapi/Nmall/index/order_list", OlderApi::exchanges);
        context(http, "/dqlpapi/user.wallet/goCash", OlderApi::cash);
        context(http, "/dqlpapi/user/saveUserInfo", OlderApi::saveUserInfo);
        context(http, "/dqlpapi/user/bindAccount", OlderApi::bindAccount);
        context(http, "/dqlpapi/order/goPay", OlderApi::goPay);
    }

    /** Sends an SMS code to a signed-up mobile (scene 1: SMS sign-in, 2: forgotten password or sign-in). */
    private static JsonElement sendCode(ShopState.User u, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (ShopServer.state.userByMobile(mobile) == null) {
            throw new Refused(101, "该手机号未注册");
        }
        String code = ShopServer.state.digits(6);
        ShopServer.state.smsOutbox.put(mobile, code);
        ShopServer.state.smsOutbox.put(mobile + "/older", code);
        return null;
    }

    /** The user whose mobile got this SMS code; the code is used up. */
    private static ShopState.User byCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String sent = ShopServer.state.smsOutbox.get(mobile + "/older");
        ShopState.User u = ShopServer.state.userByMobile(mobile);
        if (u == null || sent == null || !sent.equals(p.getOrDefault("code", "").trim())) {
            throw new Refused(101, "验证码错误");
        }
        ShopServer.state.smsOutbox.remove(mobile + "/older");
        return u;
    }

    /** Signs in with mobile and password (sent as typed). */
    private static JsonElement login(ShopState.User none, Map<String, String> p) {
        ShopState.User u = ShopServer.state.userByMobile(p.getOrDefault("mobile", ""));
        if (u == null || !u.passwordMd5.equals(Md5.hex(p.getOrDefault("password", "")))) {
            throw new Refused(101, "手机号或密码错误");
        }
        return session(u);
    }

    /** Signs in with mobile and SMS code. */
    private static JsonElement quickLogin(ShopState.User none, Map<String, String> p) {
        return session(byCode(p));
    }

    /** Sets a new password with the SMS code and signs the user in. */
    private static JsonElement forgetPass(ShopState.User none, Map<String, String> p) {
        ShopState.User u = byCode(p);
        u.passwordMd5 = Md5.hex(p.getOrDefault("password", ""));
        return session(u);
    }

    /** A new token for the user and the account fields BaseActivity.initUserInfo keeps. */
    private static JsonElement session(ShopState.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.userId);
        d.addProperty("token", ShopServer.state.newToken(u));
        d.addProperty("nickName", u.name);
        d.addProperty("avatarUrl", ShopData.img(u.avatar));
        d.addProperty("mobile", u.mobile);
        d.addProperty("invitation", u.inviteCode);
        d.addProperty("payPass", wallet(u).payPassMd5.isEmpty() ? "" : "1");
        d.addProperty("wx_unionid", u.openId);
        return d;
    }

    /** The user's shipping addresses (those of the market API) and the id of the default one. */
    private static JsonElement addresses(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        String defaultId = "";
        for (JsonObject a : u.addresses) {
            String id = ShopData.str(a, "id");
            if (ShopData.num(a, "isDefault") == 1) {
                defaultId = id;
            }
            JsonObject region = new JsonObject();
            region.addProperty("province", ShopData.str(a, "provinceName"));
            region.addProperty("city", ShopData.str(a, "cityName"));
            region.addProperty("region", ShopData.str(a, "regionName"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("address_id", id);
            o.addProperty("name", ShopData.str(a, "name"));
            o.addProperty("phone", ShopData.str(a, "mobile"));
            o.addProperty("detail", ShopData.str(a, "supplement"));
            o.addProperty("default_id", ShopData.num(a, "isDefault"));
            o.addProperty("province_id", ShopData.str(a, "provinceId"));
            o.addProperty("city_id", ShopData.str(a, "cityId"));
            o.addProperty("region_id", ShopData.str(a, "regionId"));
            o.add("region", region);
            all.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("default_id", defaultId);
        d.add("list", page(all, p));
        return d;
    }

    private static JsonObject address(ShopState.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (ShopData.str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new Refused(101, "地址不存在");
    }

    private static JsonElement deleteAddress(ShopState.User u, Map<String, String> p) {
        u.addresses.remove(address(u, p.getOrDefault("address_id", "")));
        return null;
    }

    private static JsonElement defaultAddress(ShopState.User u, Map<String, String> p) {
        JsonObject chosen = address(u, p.getOrDefault("address_id", ""));
        for (JsonObject a : u.addresses) {
            a.addProperty("isDefault", a == chosen ? 1 : 0);
        }
        return null;
    }

    /** Member state and the points total. */
    private static JsonElement cardState(ShopState.User u, Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("state", u.vipCards.isEmpty() ? "0" : "1");
        d.addProperty("name", u.name);
        d.addProperty("score", String.valueOf(u.beans));
        return d;
    }

    /** The points log, newest first, from the bean flow, with the balance before and after each line. */
    private static JsonElement scoreLog(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        long after = u.beans;
        for (JsonObject f : u.beanFlow) {
            int bean = Integer.parseInt(ShopData.str(f, "bean"));
            boolean in = ShopData.num(f, "paymentType") == 1;
            long before = in ? after - bean : after + bean;
            JsonObject o = new JsonObject();
            o.addProperty("memo", memo(ShopData.num(f, "flowType")));
            o.addProperty("score", String.valueOf(bean));
            o.addProperty("before", before);
            o.addProperty("after", after);
            o.addProperty("createtime", String.valueOf(seconds(ShopData.str(f, "createTime"))));
            all.add(o);
            after = before;
        }
        return page(all, p);
    }

    private static String memo(int flowType) {
        switch (flowType) {
            case 1:
                return "订单抵扣";
            case 2:
                return "订单退回";
            case 4:
                return "迪豆兑换";
            default:
                return "每日签到";
        }
    }

    /** The days of the asked month (yyyy-MM) the user signed in on, and the rule. */
    private static JsonElement signInfo(ShopState.User u, Map<String, String> p) {
        String month = p.getOrDefault("month", "");
        JsonArray days = new JsonArray();
        for (String day : days(u)) {
            if (day.startsWith(month)) {
                days.add(day);
            }
        }
        JsonObject d = new JsonObject();
        d.add("days", days);
        d.addProperty("rule", RULE);
        return d;
    }

    /** Signs in for today once: gives the beans and notes them in the bean flow. */
    private static JsonElement sign(ShopState.User u, Map<String, String> p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!days(u).add(today)) {
            throw new Refused(101, "今日已签到");
        }
        u.beans += SIGN_BEANS;
        MineApi.beanFlow(u, SIGN_BEANS, 1, 3);
        JsonObject d = new JsonObject();
        d.addProperty("score", String.valueOf(SIGN_BEANS));
        return d;
    }

    /** The catalogue's top categories, as the points mall's menu. */
    private static JsonElement categories(ShopState.User u, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject c : ShopServer.data.objects("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(c, "id"));
            o.addProperty("name", ShopData.str(c, "name"));
            o.addProperty("thumb", ShopData.img(ShopData.str(c, "logo")));
            o.addProperty("image", ShopData.img(ShopData.str(c, "logo")));
            out.add(o);
        }
        return out;
    }

    /** The catalogue's banners, as the points mall's. */
    private static JsonElement banners(ShopState.User u, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : ShopServer.data.objects("banners")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", ShopData.str(b, "name"));
            o.addProperty("thumb", ShopData.img(ShopData.str(b, "imageUrl")));
            out.add(o);
        }
        return out;
    }

    /** The top category a goods' category belongs to. */
    private static String topCategory(String categoryId) {
        for (JsonObject c : ShopServer.data.objects("categories")) {
            if (ShopData.str(c, "id").equals(categoryId)) {
                return categoryId;
            }
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (ShopData.str(child.getAsJsonObject(), "id").equals(categoryId)) {
                    return ShopData.str(c, "id");
                }
            }
        }
        return "";
    }

    /**
     * Goods to exchange for points: the catalogue's goods at 10 beans a yuan of their lowest price;
     * with category_id, those of that top category.
     */
    private static JsonElement goods(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        String category = p.getOrDefault("category_id", "");
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (!category.isEmpty() && !topCategory(ShopData.str(g, "categoryId")).equals(category)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(g, "spuNo"));
            o.addProperty("name", ShopData.str(g, "productName"));
            o.addProperty("thumb", ShopData.firstImage(g));
            o.addProperty("scoreprice", String.valueOf(ShopData.minPrice(g, "price") / 10));
            o.addProperty("rule", ShopData.str(g, "productSubTitle"));
            all.add(o);
        }
        return page(all, p);
    }

    private static JsonElement goodsDetail(ShopState.User u, Map<String, String> p) {
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "spuNo").equals(p.get("good_id"))) {
                long price = ShopData.minPrice(g, "price");
                JsonObject o = new JsonObject();
                o.addProperty("id", ShopData.str(g, "spuNo"));
                o.addProperty("name", ShopData.str(g, "productName"));
                o.addProperty("thumb", ShopData.firstImage(g));
                o.addProperty("money", ShopData.yuan(price));
                o.addProperty("scoreprice", String.valueOf(price / 10));
                o.addProperty("body", "<p>" + ShopData.str(g, "productSubTitle") + "</p>");
                o.addProperty("stock", String.valueOf(ShopData.stock(g)));
                o.addProperty("usenum", "0");
                o.addProperty("max_buy_number", "1");
                o.addProperty("total_num", String.valueOf(ShopData.stock(g)));
                return o;
            }
        }
        throw new Refused(101, "商品不存在");
    }

    /** The user's wallet; the balance starts at the data file's. */
    static Wallet wallet(ShopState.User u) {
        return wallets.computeIfAbsent(u, k -> {
            Wallet w = new Wallet();
            for (JsonObject d : ShopServer.data.objects("users")) {
                if (ShopData.str(d, "mobile").equals(u.mobile)) {
                    w.balance = ShopData.cents(ShopData.str(d, "balance"));
                }
            }
            return w;
        });
    }

    private static JsonObject goodsBySpu(String spuNo) {
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "spuNo").equals(spuNo)) {
                return g;
            }
        }
        throw new Refused(101, "商品不存在");
    }

    private static int count(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Exchanges points goods: takes the beans (the goods' points price times the number) and the
     * stock of its cheapest spec, and makes a points order to the chosen address, awaiting dispatch.
     */
    private static JsonElement exchange(ShopState.User u, Map<String, String> p) {
        JsonObject g = goodsBySpu(p.getOrDefault("integral_goods_id", ""));
        JsonObject address = address(u, p.getOrDefault("address_id", ""));
        int num = count(p, "num");
        JsonObject sku = null;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            if (sku == null || ShopData.cents(ShopData.str(e.getAsJsonObject(), "price")) < ShopData.cents(ShopData.str(sku, "price"))) {
                sku = e.getAsJsonObject();
            }
        }
        if (num < 1 || sku == null || ShopData.num(sku, "stock") < num) {
            throw new Refused(101, "库存不足");
        }
        long each = ShopData.minPrice(g, "price") / 10;
        long total = each * num;
        if (u.beans < total) {
            throw new Refused(101, "迪豆不足");
        }
        u.beans -= total;
        sku.addProperty("stock", ShopData.num(sku, "stock") - num);
        MineApi.beanFlow(u, (int) total, 2, 4);
        JsonObject line = new JsonObject();
        line.addProperty("goods_name", ShopData.str(g, "productName"));
        line.addProperty("goods_thumb", ShopData.firstImage(g));
        line.addProperty("score", String.valueOf(each));
        line.addProperty("buy_num", String.valueOf(num));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "E" + ShopServer.state.nextId());
        o.addProperty("status", "1");
        o.addProperty("trade_score", String.valueOf(total));
        o.addProperty("score_total", String.valueOf(total));
        o.addProperty("createtime", String.valueOf(new Date().getTime() / 1000));
        o.addProperty("memo", p.getOrDefault("other", ""));
        o.addProperty("address_id", ShopData.str(address, "id"));
        o.add("get_order_goods", lines);
        wallet(u).exchanges.add(0, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", ShopData.str(o, "order_id"));
        return d;
    }

    /** The user's points orders, newest first; status "" all, else those of that status. */
    private static JsonElement exchanges(ShopState.User u, Map<String, String> p) {
        String status = p.getOrDefault("status", "");
        JsonArray all = new JsonArray();
        for (JsonObject o : wallet(u).exchanges) {
            if (status.isEmpty() || ShopData.str(o, "status").equals(status)) {
                all.add(o);
            }
        }
        return page(all, p);
    }

    /**
     * Without cashType: the balance and the withdrawal terms. With it: checks the pay password, the
     * amount and the payout account of that type, and takes the amount from the balance.
     */
    private static JsonElement cash(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        String type = p.getOrDefault("cashType", "");
        if (!type.isEmpty()) {
            if (w.payPassMd5.isEmpty()) {
                throw new Refused(101, "请先设置支付密码");
            }
            if (!w.payPassMd5.equals(Md5.hex(p.getOrDefault("payPass", "")))) {
                throw new Refused(101, "支付密码错误");
            }
            long money;
            try {
                money = ShopData.cents(p.getOrDefault("money", ""));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) {
                throw new Refused(101, "请输入正确的提现金额");
            }
            if (money > w.balance) {
                throw new Refused(101, "余额不足");
            }
            String account;
            switch (type) {
                case "alipay":
                    account = w.aliAccount;
                    break;
                case "wx":
                    account = u.openId;
                    break;
                case "bank":
                    account = OlderUserApi.cardNumber(u, p.getOrDefault("bank_id", ""));
                    break;
                default:
                    throw new Refused(101, "请先选择银行卡");
            }
            if (account.isEmpty()) {
                throw new Refused(101, "提现账户未绑定");
            }
            w.balance -= money;
            JsonObject c = new JsonObject();
            c.addProperty("cashType", type);
            c.addProperty("account", account);
            c.addProperty("money", ShopData.yuan(money));
            c.addProperty("is_big", p.getOrDefault("is_big", "0"));
            c.addProperty("createtime", String.valueOf(new Date().getTime() / 1000));
            w.cashes.add(0, c);
            return c;
        }
        JsonObject d = new JsonObject();
        d.addProperty("balance", ShopData.yuan(w.balance));
        d.addProperty("service_charge", "0");
        d.addProperty("payment_date", "提现申请后 1-3 个工作日到账");
        d.addProperty("big_cash_explain", "单笔 5 万元以上请选大额提现");
        return d;
    }

    /**
     * Account changes the older screens post: type charge_code sets the pay password (with an SMS
     * code to the user's mobile); realname_auth records the real name and ID card number once.
     */
    private static JsonElement saveUserInfo(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        switch (p.getOrDefault("type", "")) {
            case "charge_code": {
                if (byCode(p) != u) {
                    throw new Refused(101, "验证码错误");
                }
                String pass = p.getOrDefault("password", "");
                if (!pass.matches("\\d{6}")) {
                    throw new Refused(101, "请输入6位数字支付密码");
                }
                w.payPassMd5 = Md5.hex(pass);
                return null;
            }
            case "realname_auth":
                if (!w.realName.isEmpty()) {
                    throw new Refused(101, "已实名认证");
                }
                if (p.getOrDefault("realname", "").isEmpty() || p.getOrDefault("value", "").isEmpty()) {
                    throw new Refused(101, "请填写姓名和身份证号");
                }
                w.realName = p.get("realname");
                w.idCard = p.get("value");
                return null;
            default:
                throw new Refused(101, "不支持的修改");
        }
    }

    /** Binds the Alipay account (or a bank card, OlderUserApi) payouts go to, under the real name the user verified. */
    private static JsonElement bindAccount(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        if ("bank".equals(p.get("type"))) {
            return OlderUserApi.bind(u, p);
        }
        if (!"alipay".equals(p.get("type"))) {
            throw new Refused(101, "暂不支持该账户类型");
        }
        if (w.realName.isEmpty() || !w.realName.equals(p.get("realname"))) {
            throw new Refused(101, "请先实名认证");
        }
        if (!w.aliAccount.isEmpty()) {
            throw new Refused(101, "支付宝已绑定");
        }
        if (p.getOrDefault("account_number", "").trim().isEmpty()) {
            throw new Refused(101, "请输入支付宝账号");
        }
        w.aliAccount = p.get("account_number").trim();
        return null;
    }

    /**
     * Starts paying the user's unpaid orders (ids joined by commas): pay at the shop (60) leaves them
     * to be paid there; Alipay (30) and WeChat (20) get the order to hand to their SDK. Nothing
     * here marks an order paid: the payment service does (ShopServer.payOrder).
     */
    private static JsonElement goPay(ShopState.User u, Map<String, String> p) {
        long total = 0;
        StringBuilder nos = new StringBuilder();
        List<ShopState.Order> orders = new ArrayList<>();
        for (String id : p.getOrDefault("order_ids", "").split(",")) {
            ShopState.Order o = ShopServer.state.order(id.trim());
            if (o == null || !o.userId.equals(u.userId)) {
                throw new Refused(101, "订单不存在");
            }
            if (o.status != 1) {
                throw new Refused(101, "订单状态已改变");
            }
            orders.add(o);
            total += o.payAmount;
            nos.append(nos.length() == 0 ? "" : ",").append(o.orderNo);
        }
        JsonObject d = new JsonObject();
        switch (p.getOrDefault("pay_type", "")) {
            case "60":
                break;
            case "30":
                d.addProperty("payment", "out_trade_no=" + nos + "&total_amount=" + ShopData.yuan(total) + "&subject=" + nos);
                break;
            case "20": {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-stand-in");
                wx.addProperty("partnerid", "stand-in");
                wx.addProperty("prepayid", "wx" + nos.toString().replace(",", ""));
                wx.addProperty("timestamp", String.valueOf(new Date().getTime() / 1000));
                wx.addProperty("noncestr", ShopServer.state.digits(16));
                wx.addProperty("sign", Md5.hex(nos + ShopData.yuan(total)));
                d.add("wechat", wx);
                break;
            }
            default:
                throw new Refused(101, "暂不支持该支付方式");
        }
        for (ShopState.Order o : orders) {
            o.payStarted = true;
        }
        return d;
    }

    private static Set<String> days(ShopState.User u) {
        return signDays.computeIfAbsent(u, k -> new TreeSet<>());
    }

    static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
            // first page
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static void context(HttpServer http, String path, Handler h) {
        context(http, path, h, true);
    }

    static void context(HttpServer http, String path, Handler h, boolean signedIn) {
        http.createContext(path, ex -> serve(ex, path, h, signedIn));
    }

    private static void serve(HttpExchange ex, String path, Handler h, boolean signedIn) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            if (!ex.getRequestURI().getRawPath().equals(path)) {
                throw new Refused(404, "接口不存在");
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
            JsonElement data;
            synchronized (ShopServer.class) {
                ShopState.User u = ShopServer.state.tokens.get(p.getOrDefault("token", ""));
                if (u == null && signedIn) {
                    throw new Refused(109, "当前未登录或登录已超时");
                }
                data = h.handle(u, p);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "操作成功");
            if (data == null) {
                data = new JsonObject();
            }
            reply.add("data", data);
        } catch (Refused e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }
}
