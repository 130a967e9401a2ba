// Stand-in for the shop's back end: the older API (/dqlpapi) as the group-buy centre and the chat
// screen call it through CPresenter/HttpClient: form or query parameters, replies {code (number), msg,
// data}. Group-buy goods are the data file's goods with a groupNumber (people per group) and a
// groupPrice; chat partners are the shops' service staff.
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

final class GroupChatApi {

    private static final int PAGE_SIZE = 10;

    private interface Handler {
        JsonElement handle(Map<String, String> p);
    }

    private GroupChatApi() {
    }

    static void register(HttpServer http) {
        context(http, "/dqlpapi/sharing.goods/lists", GroupChatApi::sharingGoods);
        context(http, "/dqlpapi/user.index/getUserInfo", GroupChatApi::userInfo);
    }

    /** Group-buy goods by group size (type "2", "3", "move" for more than 3, else all), in pages of 10. */
    private static JsonElement sharingGoods(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            int people = ShopData.num(g, "groupNumber");
            if (people == 0) {
                continue;
            }
            if (type.equals("move") ? people > 3 : type.isEmpty() || type.equals(String.valueOf(people))) {
                goods.add(g);
            }
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < goods.size() && i < page * PAGE_SIZE; i++) {
            JsonObject g = goods.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", ShopData.str(g, "spuNo"));
            o.addProperty("goods_name", ShopData.str(g, "productName"));
            o.addProperty("selling_point", ShopData.str(g, "productSubTitle"));
            o.addProperty("goods_sales", String.valueOf(ShopData.num(g, "sales")));
            o.addProperty("people", String.valueOf(ShopData.num(g, "groupNumber")));
            o.addProperty("store_id", ShopData.str(g, "shopId"));
            o.addProperty("enterprise_id", ShopData.str(ShopServer.data.shop(g.get("shopId").getAsInt()), "companyId"));
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.addProperty("file_path", ShopData.firstImage(g));
            images.add(image);
            o.add("image", images);
            JsonArray skus = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject sku = new JsonObject();
                sku.addProperty("goods_price", ShopData.str(e.getAsJsonObject(), "price"));
                sku.addProperty("sharing_price", ShopData.str(g, "groupPrice"));
                sku.addProperty("stock_num", String.valueOf(ShopData.num(e.getAsJsonObject(), "stock")));
                skus.add(sku);
            }
            o.add("sku", skus);
            rows.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("data", rows);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A chat partner's name and avatar by IM account: a shop's service staff member. */
    private static JsonElement userInfo(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        for (JsonObject shop : ShopServer.data.objects("shops")) {
            JsonArray staff = shop.getAsJsonArray("services");
            for (int i = 0; staff != null && i < staff.size(); i++) {
                JsonObject s = staff.get(i).getAsJsonObject();
                if (ShopData.str(s, "imAccount").equals(id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("nickName", ShopData.str(s, "name"));
                    o.addProperty("avatarUrl", ShopData.img(ShopData.str(s, "avatar")));
                    return o;
                }
            }
        }
        return null;
    }

    private static void context(HttpServer http, String path, Handler h) {
        http.createContext(path, ex -> serve(ex, path, h));
    }

    private static void serve(HttpExchange ex, String path, Handler h) throws IOException {
        JsonObject reply = new JsonObject();
        if (ex.getRequestURI().getRawPath().equals(path)) {
            Map<String, String> p = OlderApi.params(ex);
            JsonElement data;
            synchronized (ShopServer.class) {
                data = h.handle(p);
            }
            reply.addProperty("code", data == null ? 404 : 200);
            reply.addProperty("msg", data == null ? "用户不存在" : "操作成功");
            reply.add("data", data);
        } else {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "接口不存在");
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
