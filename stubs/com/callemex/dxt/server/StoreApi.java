// Stand-in for the shop's back end: the older API's store-owner dashboard (/dqlpapi/store.index/index)
// that StoreManagerActivity calls through CPresenter/HttpClient: form parameters with the token, reply
// {code (number), msg, data}. A user runs the shop whose "ownerMobile" is the user's mobile; the
// figures are counted from the orders and refunds of that shop.
package com.callemex.dxt.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class StoreApi {

    private static final String INFO = "/dqlpapi/store.index/index";

    private StoreApi() {
    }

    static void register(HttpServer http) {
        http.createContext(INFO, StoreApi::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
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
        JsonObject reply = new JsonObject();
        synchronized (ShopServer.class) {
            ShopState.User u = ShopServer.state.tokens.get(p.getOrDefault("token", ""));
            JsonObject shop = u == null ? null : ownShop(u);
            if (!ex.getRequestURI().getRawPath().equals(INFO)) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "接口不存在");
            } else if (u == null) {
                reply.addProperty("code", 109);
                reply.addProperty("msg", "当前未登录或登录已超时");
            } else if (shop == null) {
                reply.addProperty("code", 201);
                reply.addProperty("msg", "您还不是店主");
            } else {
                reply.addProperty("code", 200);
                reply.addProperty("msg", "操作成功");
                reply.add("data", info(u, shop));
            }
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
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
