// Stand-in for the shop's back end: the user's own lists (addresses, followed shops, favourites,
// footprints, coupons, messages, member cards, beans), areas, feedback and notices.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MineApi {

    private MineApi() {
    }

    private static ShopState st() {
        return ShopServer.state;
    }

    private static ShopData data() {
        return ShopServer.data;
    }

    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "provinceId", "provinceName", "cityId", "cityName",
            "regionId", "regionName", "streetId", "streetName", "detail", "supplement", "lat", "lng"};

    static void register() {
        // addresses
        ShopServer.post("/market-api/address/v1/query", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : c.user().addresses) {
                out.add(a.deepCopy());
            }
            return out;
        });
        ShopServer.get("/market-api/address/v1/get/{id}", c -> address(c.user(), c.var("id")).deepCopy());
        ShopServer.post("/market-api/address/v2/add", c -> {
            ShopState.User u = c.user();
            JsonObject a = new JsonObject();
            a.addProperty("id", st().nextId());
            fillAddress(u, a, c);
            u.addresses.add(a);
            c.msg = "添加成功";
            return new JsonPrimitive(a.get("id").getAsInt());
        });
        ShopServer.post("/market-api/address/v2/update", c -> {
            ShopState.User u = c.user();
            fillAddress(u, address(u, c.p("id")), c);
            c.msg = "修改成功";
            return null;
        });
        ShopServer.get("/market-api/address/v1/delete/{id}", c -> {
            ShopState.User u = c.user();
            u.addresses.remove(address(u, c.var("id")));
            c.msg = "删除成功";
            return null;
        });
        ShopServer.post("/market-api/address/v1/analysis", c -> {
            double lat = c.lat();
            double lng = c.lng();
            JsonObject best = null;
            double bestDistance = Double.MAX_VALUE;
            for (JsonObject p : data().objects("areas")) {
                for (JsonElement ci : p.getAsJsonArray("children")) {
                    for (JsonElement re : ci.getAsJsonObject().getAsJsonArray("children")) {
                        JsonObject r = re.getAsJsonObject();
                        double d = ShopData.distance(lat, lng, r.get("lat").getAsDouble(), r.get("lng").getAsDouble());
                        if (d < bestDistance) {
                            bestDistance = d;
                            best = new JsonObject();
                            best.addProperty("provinceId", ShopData.str(p, "id"));
                            best.addProperty("provinceName", ShopData.str(p, "name"));
                            best.addProperty("cityId", ShopData.str(ci.getAsJsonObject(), "id"));
                            best.addProperty("cityName", ShopData.str(ci.getAsJsonObject(), "name"));
                            best.addProperty("regionId", ShopData.str(r, "id"));
                            best.addProperty("regionName", ShopData.str(r, "name"));
                            JsonObject street = r.getAsJsonArray("children").get(0).getAsJsonObject();
                            best.addProperty("streetId", ShopData.str(street, "id"));
                            best.addProperty("streetName", ShopData.str(street, "name"));
                        }
                    }
                }
            }
            return best;
        });
        ShopServer.post("/weblogic-api/area/v1/province/query", c -> areas(data().list("areas")));
        ShopServer.post("/weblogic-api/area/v1/byType/query", c -> {
            String parent = c.p("parentId");
            for (JsonObject p : data().objects("areas")) {
                if (c.pInt("type", 2) == 2 && ShopData.str(p, "id").equals(parent)) {
                    return areas(p.getAsJsonArray("children"));
                }
                for (JsonElement ci : p.getAsJsonArray("children")) {
                    if (ShopData.str(ci.getAsJsonObject(), "id").equals(parent)) {
                        return areas(ci.getAsJsonObject().getAsJsonArray("children"));
                    }
                }
            }
            return new JsonArray();
        });

        // followed shops, favourites, footprints
        ShopServer.post("/market-api/customer/v1/shop/fork", c -> {
            ShopState.User u = c.user();
            int shopId = HomeApi.shop(c.p("shopId")).get("shopId").getAsInt();
            if ("1".equals(c.p("type"))) {
                u.follows.add(shopId);
                c.msg = "关注成功";
            } else {
                u.follows.remove(shopId);
                c.msg = "已取消关注";
            }
            return new JsonPrimitive(u.follows.contains(shopId));
        });
        ShopServer.post("/market-api/shop/v1/fork/query", c -> {
            ShopState.User u = c.user();
            List<JsonElement> list = new ArrayList<>();
            for (Integer id : u.follows) {
                list.add(0, data().shopCard(data().shop(id), ShopData.DEFAULT_LAT, ShopData.DEFAULT_LNG, true));
            }
            return c.page(list);
        });
        ShopServer.post("/market-api/customer/v1/product/fork", c -> {
            ShopState.User u = c.user();
            String spuNo = ShopData.str(HomeApi.goods(c.p("spuNo")), "spuNo");
            if ("1".equals(c.p("type"))) {
                u.favourites.remove(spuNo);
                u.favourites.put(spuNo, ShopState.now());
                c.msg = "收藏成功";
            } else {
                u.favourites.remove(spuNo);
                c.msg = "已取消";
            }
            return new JsonPrimitive(u.favourites.containsKey(spuNo));
        });
        ShopServer.post("/market-api/product/v1/fork/query", c -> c.page(goodsWithTime(c.user().favourites)));
        ShopServer.post("/market-api/product/v1/view/query", c -> c.page(goodsWithTime(c.user().footprints)));
        ShopServer.post("/market-api/product/v1/view/delete", c -> {
            ShopState.User u = c.user();
            if ("1".equals(c.p("type"))) {
                u.footprints.clear();
            } else {
                for (String spuNo : CartApi.ids(c.p("spuNo"))) {
                    u.footprints.remove(spuNo);
                }
            }
            c.msg = "删除成功";
            return null;
        });

        // coupons
        ShopServer.post("/market-api/coupon/v1/query", c -> {
            ShopState.User u = c.user();
            int status = c.pInt("usedStatus", -1);
            List<JsonElement> list = new ArrayList<>();
            for (ShopState.UserCoupon uc : u.coupons) {
                JsonObject o = coupon(uc);
                if (status < 0 || o.get("used").getAsInt() == status) {
                    list.add(o);
                }
            }
            return c.page(list);
        });
        ShopServer.post("/market-api/coupon/v1/new/customer", c -> {
            ShopState.User u = c.user();
            JsonArray out = new JsonArray();
            if (isNewCustomer(u, companyOf(c))) {
                for (JsonObject t : newCustomerCoupons(companyOf(c))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("couponId", ShopData.str(t, "couponId"));
                    o.addProperty("name", ShopData.str(t, "name"));
                    o.addProperty("rule", ShopData.str(t, "rule"));
                    o.addProperty("type", ShopData.num(t, "type"));
                    o.addProperty("waiverMoneyStr", ShopData.str(t, "price"));
                    o.addProperty("discount", ShopData.num(t, "discount"));
                    o.addProperty("timeHour", ShopData.str(t, "timeHour"));
                    out.add(o);
                }
            }
            return out;
        });
        ShopServer.post("/market-api/coupon/v1/company/all/receive", c -> {
            ShopState.User u = c.user();
            int n = 0;
            for (String id : CartApi.ids(companyOf(c))) {
                for (JsonObject t : data().objects("coupons")) {
                    if (ShopData.str(t, "couponId").equals(id) && !received(u, id)) {
                        ShopState.UserCoupon uc = new ShopState.UserCoupon();
                        uc.couponId = "UC" + st().nextId();
                        uc.template = t;
                        uc.receiveTime = ShopState.now();
                        u.coupons.add(uc);
                        n++;
                    }
                }
            }
            if (n == 0) {
                throw new ApiError("优惠券已领取");
            }
            c.msg = "领取成功";
            return new JsonPrimitive(n);
        });

        // messages and notices
        ShopServer.post("/market-api/jpush/v1/orderList/query", c -> c.page(c.user().messages));
        ShopServer.post("/market-api/jpush/v1/status/change", c -> {
            for (JsonObject m : c.user().messages) {
                if (ShopData.str(m, "pushNo").equals(c.p("pushNo"))) {
                    m.addProperty("isRead", c.pInt("status", 1));
                    return null;
                }
            }
            throw new ApiError("消息不存在");
        });
        ShopServer.post("/market-api/notice/v1/query", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject n : data().objects("notices")) {
                if (ShopData.num(n, "type") == c.pInt("type", 1)) {
                    JsonObject o = n.deepCopy();
                    o.addProperty("image", ShopData.img(ShopData.str(n, "image")));
                    list.add(o);
                }
            }
            return c.page(list);
        });
        ShopServer.get("/market-api/feedback/v1/reason/query", c -> data().list("feedbackReasons").deepCopy());
        ShopServer.post("/market-api/feedback/v1/create", c -> {
            ShopState.User u = c.user();
            if (c.p("content").trim().isEmpty()) {
                throw new ApiError("请填写反馈内容");
            }
            JsonObject f = c.params().deepCopy();
            f.addProperty("userId", u.userId);
            f.addProperty("createTime", ShopState.now());
            st().feedback.add(f);
            c.msg = "感谢您的反馈";
            return null;
        });

        // member cards
        ShopServer.get("/market-api/vipCard/v1/customer/query", c -> {
            ShopState.User u = c.user();
            JsonArray out = new JsonArray();
            for (Integer id : u.vipCards.keySet()) {
                out.add(cardItem(card(String.valueOf(id))));
            }
            return out;
        });
        ShopServer.get("/market-api/vipCard/v1/company/query/{companyId}", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject card : data().objects("vipCards")) {
                if (ShopData.str(card, "companyId").equals(c.var("companyId"))) {
                    out.add(cardItem(card));
                }
            }
            return out;
        });
        ShopServer.get("/market-api/vipCard/v1/detail/{cardId}", c -> cardDetail(card(c.var("cardId")), c.userOrNull()));
        ShopServer.get("/market-api/vip/v1/myCardDetail/get", c -> {
            ShopState.User u = c.user();
            JsonObject card = card(c.query.containsKey("id") ? c.query.get("id") : "");
            if (!u.vipCards.containsKey(card.get("id").getAsInt())) {
                throw new ApiError("您还没有这张会员卡");
            }
            return cardDetail(card, u);
        });
        ShopServer.get("/market-api/vip/v1/cardDetail/query", c -> cardDetail(card(c.query.containsKey("cardId") ? c.query.get("cardId") : ""), c.userOrNull()));
        ShopServer.post("/market-api/vipCard/v1/order/confirm", c -> cardOrder(c.user(), card(c.p("cardId")), c.p("toLevelId")));
        ShopServer.post("/market-api/vip/v1/card/prepare", c -> {
            String levelId = c.p("cardLevelId");
            for (JsonObject card : data().objects("vipCards")) {
                for (JsonElement l : card.getAsJsonArray("levels")) {
                    if (ShopData.str(l.getAsJsonObject(), "id").equals(levelId)) {
                        return cardOrder(c.user(), card, levelId);
                    }
                }
            }
            throw new ApiError("会员卡等级不存在");
        });
        ShopServer.get("/market-api/vipCard/v1/degaca/equipment/query/{cardId}", c -> {
            card(c.var("cardId"));
            c.user();
            return new JsonArray();
        });
        ShopServer.get("/market-api/vipCard/v1/degaca/serve/query/{serialNumber}", c -> {
            c.user();
            throw new ApiError("未找到该设备");
        });
    }

    // ---- helpers ----

    private static JsonObject address(ShopState.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (ShopData.str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new ApiError("地址不存在");
    }

    private static void fillAddress(ShopState.User u, JsonObject a, Call c) {
        if (c.p("name").trim().isEmpty() || c.p("mobile").trim().isEmpty() || c.p("detail").trim().isEmpty()) {
            throw new ApiError("请填写完整的收货信息");
        }
        for (String f : ADDRESS_FIELDS) {
            if (c.params().has(f)) {
                a.addProperty(f, c.p(f));
            }
        }
        int isDefault = c.pInt("isDefault", 0);
        if (isDefault == 1 || u.addresses.isEmpty() || u.addresses.size() == 1 && u.addresses.contains(a)) {
            for (JsonObject other : u.addresses) {
                other.addProperty("isDefault", 0);
            }
            isDefault = 1;
        }
        a.addProperty("isDefault", isDefault);
    }

    private static JsonArray areas(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
            o.addProperty("name", ShopData.str(e.getAsJsonObject(), "name"));
            out.add(o);
        }
        return out;
    }

    /** Goods of a spuNo-to-time map, newest first, with the time as viewTime. */
    private static List<JsonElement> goodsWithTime(Map<String, String> map) {
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            JsonObject g = data().goods(e.getKey());
            if (g != null) {
                JsonObject o = data().goodsCard(g);
                o.addProperty("viewTime", e.getValue());
                list.add(0, o);
            }
        }
        return list;
    }

    /** The body's "params" (a company id, or coupon ids joined by commas), sent flat. */
    private static String companyOf(Call c) {
        JsonElement p = c.body.get("params");
        return p == null || p.isJsonNull() ? "" : p.isJsonPrimitive() ? p.getAsString() : "";
    }

    private static List<JsonObject> newCustomerCoupons(String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : data().objects("coupons")) {
            if (ShopData.str(t, "companyId").equals(companyId) && t.has("newCustomer") && t.get("newCustomer").getAsBoolean()) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean received(ShopState.User u, String templateId) {
        for (ShopState.UserCoupon uc : u.coupons) {
            if (ShopData.str(uc.template, "couponId").equals(templateId)) {
                return true;
            }
        }
        return false;
    }

    /** New to a company: never ordered from its shops, and its new-customer coupons not all taken. */
    static boolean isNewCustomer(ShopState.User u, String companyId) {
        for (ShopState.Order o : st().orders) {
            if (o.userId.equals(u.userId) && ShopData.str(data().shop(o.shopId), "companyId").equals(companyId)) {
                return false;
            }
        }
        for (JsonObject t : newCustomerCoupons(companyId)) {
            if (!received(u, ShopData.str(t, "couponId"))) {
                return true;
            }
        }
        return false;
    }

    /** A received coupon as the coupon lists read it; used: 1 usable, 2 used, 3 expired. */
    static JsonObject coupon(ShopState.UserCoupon uc) {
        JsonObject t = uc.template;
        JsonObject o = new JsonObject();
        o.addProperty("couponId", uc.couponId);
        o.addProperty("spuNo", ShopData.str(t, "spuNo"));
        o.addProperty("name", ShopData.str(t, "name"));
        JsonObject shop = data().shopOfCompany(ShopData.str(t, "companyId"));
        o.addProperty("companyName", shop == null ? "全平台" : ShopData.str(shop, "companyName"));
        o.addProperty("remark", ShopData.str(t, "remark"));
        o.addProperty("expireTime", ShopData.str(t, "expireTime"));
        o.addProperty("priceStr", ShopData.str(t, "price"));
        o.addProperty("discount", ShopData.num(t, "discount"));
        o.addProperty("isPack", 0);
        o.addProperty("type", ShopData.num(t, "type"));
        o.addProperty("moneyType", ShopData.num(t, "moneyType"));
        o.addProperty("thresholdStr", ShopData.str(t, "threshold"));
        o.addProperty("used", uc.used ? 2 : ShopData.str(t, "expireTime").compareTo(ShopState.now()) < 0 ? 3 : 1);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("rule", ShopData.str(t, "rule"));
        rules.add(rule);
        o.add("childArr", rules);
        return o;
    }

    /** A line of the bean flow: paymentType 1 in, 2 out; flowType 1 spent on an order, 2 given back. */
    static void beanFlow(ShopState.User u, int beans, int paymentType, int flowType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(st().nextId()));
        o.addProperty("bean", String.valueOf(beans));
        o.addProperty("paymentType", paymentType);
        o.addProperty("flowType", flowType);
        o.addProperty("createTime", ShopState.now());
        u.beanFlow.add(0, o);
    }

    private static JsonObject card(String id) {
        for (JsonObject card : data().objects("vipCards")) {
            if (ShopData.str(card, "id").equals(id)) {
                return card;
            }
        }
        throw new ApiError("会员卡不存在");
    }

    private static JsonObject cardItem(JsonObject card) {
        JsonObject o = new JsonObject();
        o.addProperty("id", card.get("id").getAsInt());
        o.addProperty("name", ShopData.str(card, "name"));
        o.addProperty("logo", ShopData.img(ShopData.str(card, "logo")));
        return o;
    }

    private static JsonObject cardDetail(JsonObject card, ShopState.User u) {
        JsonObject own = u == null ? null : u.vipCards.get(card.get("id").getAsInt());
        JsonObject o = cardItem(card);
        o.addProperty("remark", ShopData.str(card, "remark"));
        o.addProperty("claimType", ShopData.num(card, "claimType"));
        o.addProperty("dueType", ShopData.num(card, "dueType"));
        o.addProperty("dueDayNumber", ShopData.str(card, "dueDayNumber"));
        o.addProperty("dueDayType", ShopData.num(card, "dueDayType"));
        o.addProperty("hasOwn", own != null);
        // the user's one device (this app) is bound once the card is held
        o.addProperty("bindNum", own == null ? "0" : "1");
        o.addProperty("customerName", u == null ? "" : u.name);
        o.addProperty("customerAvatar", u == null ? "" : ShopData.img(u.avatar));
        o.addProperty("levelId", own == null ? 0 : own.get("levelId").getAsInt());
        o.addProperty("levelName", "");
        o.addProperty("dueTime", own == null ? "" : ShopData.str(own, "dueTime"));
        JsonArray levels = new JsonArray();
        for (JsonElement e : card.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject lo = new JsonObject();
            lo.addProperty("id", l.get("id").getAsInt());
            lo.addProperty("name", ShopData.str(l, "name"));
            lo.addProperty("logo", ShopData.img(ShopData.str(l, "logo")));
            lo.addProperty("priceStr", ShopData.str(l, "price"));
            lo.addProperty("check", own != null && own.get("levelId").getAsInt() == l.get("id").getAsInt());
            if (own != null && own.get("levelId").getAsInt() == l.get("id").getAsInt()) {
                o.addProperty("levelName", ShopData.str(l, "name"));
            }
            levels.add(lo);
        }
        o.add("cardLevelArr", levels);
        JsonArray rights = new JsonArray();
        for (JsonElement e : card.getAsJsonArray("rights")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("icon", ShopData.img(ShopData.str(r, "icon")));
            rights.add(r);
        }
        o.add("rightsArr", rights);
        return o;
    }

    /** An order for a card level, paid like a goods order (free levels are granted at once). */
    static JsonElement cardOrder(ShopState.User u, JsonObject card, String levelId) {
        JsonObject level = null;
        for (JsonElement e : card.getAsJsonArray("levels")) {
            if (ShopData.str(e.getAsJsonObject(), "id").equals(levelId)) {
                level = e.getAsJsonObject();
            }
        }
        if (level == null) {
            throw new ApiError("会员卡等级不存在");
        }
        ShopState.Order o = new ShopState.Order();
        o.orderId = String.valueOf(st().nextId());
        o.orderNo = "VIP" + o.orderId;
        o.userId = u.userId;
        o.shopId = data().shopOfCompany(ShopData.str(card, "companyId")).get("shopId").getAsInt();
        o.orderModel = "5";
        o.orderTime = ShopState.now();
        o.productAmount = ShopData.cents(ShopData.str(level, "price"));
        o.payAmount = o.productAmount;
        o.vipCardId = card.get("id").getAsInt();
        o.vipLevelId = level.get("id").getAsInt();
        st().cardOrders.add(o);
        if (o.payAmount == 0) {
            st().pay(o.orderId);
        }
        return new JsonPrimitive(o.orderId);
    }

    /** Gives the user the card level an order paid for. */
    static void grantCard(ShopState.Order o) {
        ShopState.User u = st().users.get(o.userId);
        JsonObject card = card(String.valueOf(o.vipCardId));
        JsonObject own = new JsonObject();
        own.addProperty("levelId", o.vipLevelId);
        String due = "";
        if (ShopData.num(card, "dueType") == 2) {
            // dueDayNumber counts years (dueDayType 1), months (2) or days, as the card screen reads it
            int n = Integer.parseInt(ShopData.str(card, "dueDayNumber"));
            int type = ShopData.num(card, "dueDayType");
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTime(new java.util.Date());
            at.add(type == 1 ? java.util.Calendar.YEAR : type == 2 ? java.util.Calendar.MONTH : java.util.Calendar.DATE, n);
            due = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at.getTime());
        }
        own.addProperty("dueTime", due);
        u.vipCards.put(o.vipCardId, own);
    }
}
