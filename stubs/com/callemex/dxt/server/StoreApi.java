// Stand-in for the shop's back end: the older API's store-owner calls that the store screens make
// through CPresenter/HttpClient (dashboard and store centre /dqlpapi/store.index/index, the pay QR code
// of an order, the customer lookup and special coupons of the coupon sender): form or query parameters
// with the token, reply {code (number), msg, data}. A user runs the shop whose "ownerMobile" is the
// user's mobile; the figures are counted from the orders and refunds of that shop.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

final class StoreApi {

    private StoreApi() {
    }

    static void register(HttpServer http) {
        OlderApi.context(http, "/dqlpapi/store.index/index", (u, p) -> info(u, owner(u)));
        OlderApi.context(http, "/dqlpapi/store.order/payQrcode", StoreApi::payQrcode);
        OlderApi.context(http, "/dqlpapi/user/register_one", StoreApi::customer, false);
        OlderApi.context(http, "/dqlpapi/dxt/special_coupon", StoreApi::specialCoupons, false);
    }

    /** The shop the user runs; refused when the user runs none. */
    private static JsonObject owner(ShopState.User u) {
        JsonObject shop = ownShop(u);
        if (shop == null) {
            throw new OlderApi.Refused(201, "您还不是店主");
        }
        return shop;
    }

    /** What the customer scans to pay an unpaid order of the owner's shop, and the sum. */
    private static JsonElement payQrcode(ShopState.User u, Map<String, String> p) {
        JsonObject shop = owner(u);
        ShopState.Order o = ShopServer.state.order(p.getOrDefault("order_id", ""));
        if (o == null || o.shopId != shop.get("shopId").getAsInt()) {
            throw new OlderApi.Refused(101, "订单不存在");
        }
        if (o.status != 1) {
            throw new OlderApi.Refused(101, "订单已支付或已关闭");
        }
        JsonObject d = new JsonObject();
        d.addProperty("payUrl", ShopServer.baseUrl() + "/dqlpapi/order/goPay?order_id=" + o.orderId);
        d.addProperty("pay_price", ShopData.yuan(o.payAmount));
        return d;
    }

    /** A customer looked up by invitation code or mobile. */
    private static JsonElement customer(ShopState.User none, Map<String, String> p) {
        String key = p.getOrDefault("invitation", "").trim();
        for (ShopState.User c : ShopServer.state.users.values()) {
            if (c.inviteCode.equalsIgnoreCase(key) || c.mobile.equals(key)) {
                JsonObject d = new JsonObject();
                d.addProperty("user_id", c.userId);
                d.addProperty("nickName", c.name);
                d.addProperty("mobile", c.mobile);
                d.addProperty("avatarUrl", ShopData.img(c.avatar));
                d.addProperty("invitation", c.inviteCode);
                return d;
            }
        }
        throw new OlderApi.Refused(101, "用户不存在");
    }

    /** The carrier offers a shop may add to a customer's coupons. */
    private static JsonElement specialCoupons(ShopState.User none, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.data.root.getAsJsonArray("specialCoupons")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static JsonObject ownShop(ShopState.User u) {
        for (JsonObject s : ShopServer.data.objects("shops")) {
            if (u.mobile.equals(ShopData.str(s, "ownerMobile"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject info(ShopState.User u, JsonObject shop) {
        int shopId = shop.get("shopId").getAsInt();
        String today = ShopState.now().substring(0, 10);
        long todayMoney = 0;
        int todayOrders = 0;
        int unpaid = 0;
        int grouping = 0;
        int toDeliver = 0;
        int refunding = 0;
        int refunded = 0;
        int toPickUp = 0;
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.shopId != shopId) {
                continue;
            }
            if (o.payTime.startsWith(today)) {
                todayMoney += o.payAmount;
                todayOrders++;
            }
            if (o.status == 1) {
                unpaid++;
            } else if (o.status == 2 && !o.groupNo.isEmpty() && groupOpen(o.groupNo)) {
                grouping++;
            } else if (o.status == 2 && o.orderType == 1) {
                toDeliver++;
            } else if (o.status == 2) {
                toPickUp++;
            }
        }
        for (ShopState.Refund r : ShopServer.state.refunds) {
            ShopState.Order o = ShopServer.state.order(r.orderId);
            if (o != null && o.shopId == shopId) {
                if (r.status == 1 || r.status == 3) {
                    refunding++;
                } else if (r.status == 4) {
                    refunded++;
                }
            }
        }
        int onSale = 0;
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (g.get("shopId").getAsInt() == shopId) {
                onSale++;
            }
        }

        JsonObject s = new JsonObject();
        s.addProperty("store_name", ShopData.str(shop, "shopName"));
        s.addProperty("url", ShopData.img(ShopData.str(shop, "companyLogo")));
        s.add("account", JsonNull.INSTANCE);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", String.valueOf(shopId));
        store.addProperty("store_user_id", u.userId);
        store.addProperty("real_name", u.name);
        store.addProperty("is_super", 1);
        store.add("shop", s);

        JsonObject trader = new JsonObject();
        trader.addProperty("money", ShopData.yuan(todayMoney));
        trader.addProperty("goods_visitor", "0");
        trader.addProperty("sonsult", "0");
        trader.addProperty("order", String.valueOf(todayOrders));
        JsonObject order = new JsonObject();
        order.addProperty("payment", String.valueOf(unpaid));
        order.addProperty("sharing", String.valueOf(grouping));
        order.addProperty("delivary", String.valueOf(toDeliver));
        order.addProperty("refund", String.valueOf(refunding));
        order.addProperty("report", String.valueOf(toPickUp));
        JsonObject business = new JsonObject();
        business.add("day", sales(shopId, 0, 1));
        business.add("yesterday", sales(shopId, 1, 1));
        business.add("lastWeek", sales(shopId, 0, 7));
        JsonObject goods = new JsonObject();
        goods.addProperty("sell", String.valueOf(onSale));
        goods.addProperty("sold_out", "0");
        goods.addProperty("draft", "0");
        JsonObject assess = new JsonObject();
        assess.addProperty("describe", ShopData.str(shop, "goodRatio"));
        assess.addProperty("logistics", "0");
        assess.addProperty("serve", "0");
        assess.addProperty("refund", String.valueOf(refunded));

        JsonObject d = new JsonObject();
        d.add("store", store);
        d.add("trader", trader);
        d.add("business", business);
        d.add("order", order);
        d.add("goods", goods);
        d.add("assess_index", assess);
        return d;
    }

    private static boolean groupOpen(String groupNo) {
        for (ShopState.Group g : ShopServer.state.groups) {
            if (g.groupNo.equals(groupNo)) {
                return g.status == 1;
            }
        }
        return false;
    }

    /** Paid orders of the shop over `days` days ending `back` days ago: sum, count and the mean. */
    private static JsonObject sales(int shopId, int back, int days) {
        long money = 0;
        int count = 0;
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.shopId != shopId || o.payTime.isEmpty()) {
                continue;
            }
            long ago = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(o.payTime.substring(0, 10)),
                    java.time.LocalDate.parse(ShopState.now().substring(0, 10)));
            if (ago >= back && ago < back + days) {
                money += o.payAmount;
                count++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("payPrice", ShopData.yuan(money));
        t.addProperty("orderNum", String.valueOf(count));
        t.addProperty("middlePrice", ShopData.yuan(count == 0 ? 0 : money / count));
        return t;
    }
}
