// Stand-in for the shop's back end: the older API's user detail that the older my pages and the older
// checkout read (user.index/detail), and the wallet's bank cards (card lookup, binding, list) made
// through CPresenter/HttpClient; replies {code (number), msg, data}. A card's bank is found by the first
// six digits of its number; cards are kept per user in memory.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class OlderUserApi {

    /** Card number prefix, bank code, bank name. */
    private static final String[][] BANKS = {
            {"622202", "ICBC", "中国工商银行"},
            {"622848", "ABC", "中国农业银行"},
            {"621700", "CCB", "中国建设银行"},
            {"621661", "BOC", "中国银行"},
            {"622588", "CMB", "招商银行"},
    };

    private static final Map<ShopState.User, List<JsonObject>> cards = new WeakHashMap<>();
    private static int lastCardId;

    private OlderUserApi() {
    }

    static void register(HttpServer http) {
        OlderApi.context(http, "/dqlpapi/user.index/detail", OlderUserApi::detail);
        OlderApi.context(http, "/dqlpapi/user/getBankInfo", (u, p) -> bankInfo(p.getOrDefault("cardNo", "")));
        OlderApi.context(http, "/dqlpapi/user/getBankList", (u, p) -> {
            JsonArray list = new JsonArray();
            cards(u).forEach(list::add);
            return list;
        });
    }

    /**
     * The signed-in user: account, wallet balance, real name, payout account and default address,
     * counts of the orders in each state, and the service staff and phone of the enterprise
     * (enterprise_id; all shops without it).
     */
    private static JsonElement detail(ShopState.User u, Map<String, String> p) {
        OlderApi.Wallet w = OlderApi.wallet(u);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", u.userId);
        info.addProperty("nickName", u.name);
        info.addProperty("avatarUrl", ShopData.img(u.avatar));
        info.addProperty("mobile", u.mobile);
        info.addProperty("invitation", u.inviteCode);
        info.addProperty("balance", ShopData.yuan(w.balance));
        info.addProperty("payPass", w.payPassMd5.isEmpty() ? "" : "1");
        info.addProperty("wx_unionid", u.openId);
        info.addProperty("type", "0");
        info.addProperty("realname", w.realName);
        info.addProperty("identity_card", w.idCard);
        info.addProperty("gender", String.valueOf(u.sex));
        info.addProperty("province", u.provinceName);
        info.addProperty("city", u.cityName);
        if (!w.aliAccount.isEmpty()) {
            JsonObject ali = new JsonObject();
            ali.addProperty("account_number", w.aliAccount);
            info.add("alipay", ali);
        }
        for (JsonObject a : u.addresses) {
            if (ShopData.num(a, "isDefault") == 1) {
                JsonObject region = new JsonObject();
                region.addProperty("province", ShopData.str(a, "provinceName"));
                region.addProperty("city", ShopData.str(a, "cityName"));
                region.addProperty("region", ShopData.str(a, "regionName"));
                JsonObject d = new JsonObject();
                d.addProperty("address_id", ShopData.str(a, "id"));
                d.addProperty("name", ShopData.str(a, "name"));
                d.addProperty("phone", ShopData.str(a, "mobile"));
                d.addProperty("detail", ShopData.str(a, "supplement"));
                d.add("region", region);
                info.add("address_default", d);
            }
        }
        int[] n = new int[5];
        int toReview = 0;
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.userId.equals(u.userId)) {
                n[o.status]++;
                if (o.status == 4 && o.lines.stream().anyMatch(l -> l.hasComment == 0)) {
                    toReview++;
                }
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("payment", String.valueOf(n[1]));
        count.addProperty("delivery", String.valueOf(n[2]));
        count.addProperty("received", String.valueOf(n[3]));
        count.addProperty("comment", String.valueOf(toReview));
        JsonArray staff = new JsonArray();
        String phone = "";
        String ent = p.getOrDefault("enterprise_id", "");
        for (JsonObject shop : ShopServer.data.objects("shops")) {
            if (!ent.isEmpty() && !ShopData.str(shop, "companyId").equals(ent)) {
                continue;
            }
            phone = phone.isEmpty() ? ShopData.str(shop, "contactMobile") : phone;
            JsonArray services = shop.getAsJsonArray("services");
            for (int i = 0; services != null && i < services.size(); i++) {
                JsonObject s = services.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("user_id", ShopData.str(s, "imAccount"));
                o.addProperty("name", ShopData.str(s, "name"));
                staff.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("userInfo", info);
        d.add("orderCount", count);
        d.add("customer_service", staff);
        d.addProperty("telephone", phone);
        return d;
    }

    private static List<JsonObject> cards(ShopState.User u) {
        return cards.computeIfAbsent(u, k -> new ArrayList<>());
    }

    /** The bank of a card number (16 to 19 digits passing the Luhn check) by its first six digits. */
    private static JsonObject bankInfo(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                throw new OlderApi.Refused(101, "银行卡号有误");
            }
            sum += i % 2 == 0 ? digit : digit * 2 % 9 + (digit == 9 ? 9 : 0);
        }
        if (number.length() < 16 || number.length() > 19 || sum % 10 != 0) {
            throw new OlderApi.Refused(101, "银行卡号有误");
        }
        for (String[] bank : BANKS) {
            if (number.startsWith(bank[0])) {
                JsonObject d = new JsonObject();
                d.addProperty("bankcode", bank[1]);
                d.addProperty("bankName", bank[2]);
                d.addProperty("cardType", "DC");
                d.addProperty("banklogo", ShopData.img("/img/bank-" + bank[1] + ".png"));
                return d;
            }
        }
        throw new OlderApi.Refused(101, "暂不支持该银行");
    }

    /** Binds a bank card under the real name the user verified (user/bindAccount, type bank). */
    static JsonElement bind(ShopState.User u, Map<String, String> p) {
        OlderApi.Wallet w = OlderApi.wallet(u);
        if (w.realName.isEmpty() || !w.realName.equals(p.get("realname"))) {
            throw new OlderApi.Refused(101, "请先实名认证");
        }
        String number = p.getOrDefault("account_number", "").trim();
        JsonObject bank = bankInfo(number);
        for (JsonObject c : cards(u)) {
            if (ShopData.str(c, "account_number").equals(number)) {
                throw new OlderApi.Refused(101, "该银行卡已绑定");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(++lastCardId));
        c.addProperty("bank_code", ShopData.str(bank, "bankcode"));
        c.addProperty("bank_name", ShopData.str(bank, "bankName"));
        c.addProperty("account_number", number);
        cards(u).add(c);
        return null;
    }

    /** The number of the user's bound card with this id, which a withdrawal pays out to. */
    static String cardNumber(ShopState.User u, String id) {
        for (JsonObject c : cards(u)) {
            if (ShopData.str(c, "id").equals(id)) {
                return ShopData.str(c, "account_number");
            }
        }
        throw new OlderApi.Refused(101, "请先选择银行卡");
    }
}
