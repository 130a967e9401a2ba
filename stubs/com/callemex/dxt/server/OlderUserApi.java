// Stand-in for the shop's back end: the older API's user detail that the older my pages and the older
// checkout read (user.index/detail), and the wallet's bank cards (card lookup, binding, list) made
// and the points cards of the grade screens (list and purchase) made through CPresenter/HttpClient;
// replies {code (number), msg, data}. A card's bank is found by the first six digits of its number;
// cards are kept per user in memory. The points cards on sale are the paid levels of the data file's
// member cards; a purchase is a member-card order, left unpaid for the payment service. A physical
// member card of the data file (physicalCards) is bound by its number with an SMS code sent to the
// mobile it was sold to, and grants its member card level to the signed-in user.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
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
        http.createContext("/dqlpapi/Nmall/index/integral_card", OlderUserApi::pointsCards);
        http.createContext("/dqlpapi/nmall/Eindex/Scorecard_List", OlderUserApi::pointsCards);
        OlderApi.context(http, "/dqlpapi/Nmall/index/Scorecard_Purchase", OlderUserApi::buyPointsCard);
        OlderApi.context(http, "/dqlpapi/Nmall/Eindex/Scorecard_Purchase", OlderUserApi::buyPointsCard);
        OlderApi.context(http, "/dqlpapi/Nmall/index/bind_user_card", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("mobile", ShopData.str(physicalCard(p), "mobile"));
            return d;
        });
        OlderApi.context(http, "/dqlpapi/Nmall/index/bind_user", OlderUserApi::bindPhysicalCard);
    }

    /** The unbound physical card of this number (card_number), of the enterprise ent_id if given. */
    private static JsonObject physicalCard(Map<String, String> p) {
        String number = p.getOrDefault("card_number", "").trim();
        for (JsonObject card : ShopServer.data.objects("physicalCards")) {
            if (!ShopData.str(card, "number").equals(number)) {
                continue;
            }
            if (!p.getOrDefault("ent_id", "").isEmpty() && !p.get("ent_id").equals(ShopData.str(vipCard(ShopData.num(card, "cardId")), "companyId"))) {
                break;
            }
            for (ShopState.User other : ShopServer.state.users.values()) {
                for (JsonObject own : other.vipCards.values()) {
                    if (number.equals(ShopData.str(own, "cardNumber"))) {
                        throw new OlderApi.Refused(101, "该卡已被绑定");
                    }
                }
            }
            return card;
        }
        throw new OlderApi.Refused(101, "卡号不存在");
    }

    /** Binds a physical card with the SMS code sent to its mobile (Verification_Code): grants its member card level. */
    private static JsonElement bindPhysicalCard(ShopState.User u, Map<String, String> p) {
        JsonObject card = physicalCard(p);
        Map<String, String> sms = new HashMap<>();
        sms.put("mobile", ShopData.str(card, "mobile"));
        sms.put("code", p.getOrDefault("Verification_Code", ""));
        OlderApi.byCode(sms);
        ShopState.Order o = new ShopState.Order();
        o.userId = u.userId;
        o.vipCardId = ShopData.num(card, "cardId");
        o.vipLevelId = ShopData.num(card, "levelId");
        MineApi.grantCard(o);
        u.vipCards.get(o.vipCardId).addProperty("cardNumber", ShopData.str(card, "number"));
        return null;
    }

    private static JsonObject vipCard(int id) {
        for (JsonObject card : ShopServer.data.objects("vipCards")) {
            if (card.get("id").getAsInt() == id) {
                return card;
            }
        }
        throw new OlderApi.Refused(101, "会员卡不存在");
    }

    /** The rights of a member card as the grade screens show them (HTML). */
    private static String rights(JsonObject card) {
        StringBuilder rights = new StringBuilder("<p>" + ShopData.str(card, "remark") + "</p>");
        card.getAsJsonArray("rights").forEach(r -> rights.append("<p>").append(ShopData.str(r.getAsJsonObject(), "name")).append("</p>"));
        return rights.toString();
    }

    /**
     * The member card the user holds (of the enterprise ent_id if given) as the member screens read
     * it: state 1 with its physical card's number and its level (weigh: the level's rank), else state 0.
     */
    static void heldCard(ShopState.User u, Map<String, String> p, JsonObject into) {
        into.addProperty("state", "0");
        String ent = p.getOrDefault("ent_id", "");
        for (Map.Entry<Integer, JsonObject> held : u.vipCards.entrySet()) {
            JsonObject card = vipCard(held.getKey());
            if (!ent.isEmpty() && !ent.equals(ShopData.str(card, "companyId"))) {
                continue;
            }
            JsonArray levels = card.getAsJsonArray("levels");
            JsonObject info = new JsonObject();
            for (int i = 0; i < levels.size(); i++) {
                if (levels.get(i).getAsJsonObject().get("id").getAsInt() == held.getValue().get("levelId").getAsInt()) {
                    info.addProperty("weigh", i + 1);
                    info.addProperty("price", ShopData.str(levels.get(i).getAsJsonObject(), "price"));
                }
            }
            info.addProperty("ability_content", rights(card));
            info.addProperty("customer_name", u.name);
            into.addProperty("state", "1");
            into.addProperty("card_number", ShopData.str(held.getValue(), "cardNumber"));
            into.add("card_info", info);
        }
    }

    /** The member card and paid level a points card id (the level's id) names, within ent_id if given. */
    private static JsonObject[] pointsCard(String levelId, String ent) {
        for (JsonObject card : ShopServer.data.objects("vipCards")) {
            if (!ent.isEmpty() && !ShopData.str(card, "companyId").equals(ent)) {
                continue;
            }
            for (JsonElement e : card.getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject();
                if (ShopData.str(level, "id").equals(levelId) && ShopData.cents(ShopData.str(level, "price")) > 0) {
                    return new JsonObject[] {card, level};
                }
            }
        }
        return null;
    }

    /**
     * The points cards on sale (of the enterprise ent_id, all without it), listed under the key "1"
     * of the reply, as the grade list reads them.
     */
    private static void pointsCards(HttpExchange ex) throws IOException {
        Map<String, String> p = OlderApi.params(ex);
        JsonObject reply = new JsonObject();
        synchronized (ShopServer.class) {
            if (ShopServer.state.tokens.get(p.getOrDefault("token", "")) == null) {
                reply.addProperty("code", 109);
                reply.addProperty("msg", "当前未登录或登录已超时");
            } else {
                JsonArray list = new JsonArray();
                String ent = p.getOrDefault("ent_id", "");
                for (JsonObject card : ShopServer.data.objects("vipCards")) {
                    for (JsonElement e : card.getAsJsonArray("levels")) {
                        JsonObject level = e.getAsJsonObject();
                        if ((ent.isEmpty() || ShopData.str(card, "companyId").equals(ent)) && ShopData.cents(ShopData.str(level, "price")) > 0) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", ShopData.str(level, "id"));
                            o.addProperty("name", ShopData.str(level, "name"));
                            o.addProperty("card_title", ShopData.str(card, "name") + " " + ShopData.str(level, "name"));
                            o.addProperty("image", ShopData.img(ShopData.str(level, "logo")));
                            o.addProperty("thumb", ShopData.img(ShopData.str(card, "logo")));
                            o.addProperty("price", ShopData.str(level, "price"));
                            o.addProperty("ability_content", rights(card));
                            list.add(o);
                        }
                    }
                }
                reply.addProperty("code", 200);
                reply.add("1", list);
            }
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Buys a points card for the holder named (name, mobile, the phone's serial and model): an
     * unpaid member-card order, and what the chosen payment (Alipay 30, WeChat 20, UnionPay 40)
     * needs to start; the payment service marks it paid.
     */
    private static JsonElement buyPointsCard(ShopState.User u, Map<String, String> p) {
        JsonObject[] on = pointsCard(p.getOrDefault("card_id", ""), p.getOrDefault("ent_id", ""));
        if (on == null) {
            throw new OlderApi.Refused(101, "会员卡不存在");
        }
        if (!ShopData.str(on[1], "price").equals(p.get("money"))) {
            throw new OlderApi.Refused(101, "会员卡价格已变动");
        }
        for (String name : new String[] {"customer_name", "mobile", "phone_imei", "phone_modle"}) {
            if (p.getOrDefault(name, "").trim().isEmpty()) {
                throw new OlderApi.Refused(101, "请填写持卡人信息");
            }
        }
        String pay = p.getOrDefault("pay_type", "");
        if (!pay.equals("20") && !pay.equals("30") && !pay.equals("40")) {
            throw new OlderApi.Refused(101, "暂不支持该支付方式");
        }
        String orderId;
        try {
            orderId = MineApi.cardOrder(u, on[0], ShopData.str(on[1], "id")).getAsString();
        } catch (ApiError e) {
            throw new OlderApi.Refused(101, e.getMessage());
        }
        String no = ShopServer.state.order(orderId).orderNo;
        JsonObject d = new JsonObject();
        d.addProperty("order_id", orderId);
        switch (pay) {
            case "30":
                d.addProperty("code", "out_trade_no=" + no + "&total_amount=" + ShopData.str(on[1], "price") + "&subject=" + no);
                break;
            case "40":
                d.addProperty("code", "tn" + no);
                break;
            default: {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-stand-in");
                wx.addProperty("partnerid", "stand-in");
                wx.addProperty("prepayid", "wx" + no);
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("noncestr", ShopServer.state.digits(16));
                wx.addProperty("sign", Md5.hex(no + ShopData.str(on[1], "price")));
                d.add("wechat", wx);
                break;
            }
        }
        return d;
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
                JsonObject d = OlderApi.address(a);
                d.addProperty("address_id", ShopData.str(a, "id"));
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
