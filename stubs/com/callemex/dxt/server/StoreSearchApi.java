// Stand-in for the shop's back end: the older API's store search (/dqlpapi/Nearstore/StoreList) that
// StoreSearchActivity calls through CPresenter/HttpClient: form parameters, reply {code (number), msg,
// data}. The stores are the data file's shops.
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers one HTTP context: under a lock on ShopServer.class, shops whose name and city contain
 * the sent store_name and city are sorted by distance from the sent coordinates and cut to ten per
 * page, with missing or unparsable numbers read as 0 (so page 1); a longer path under the context
 * gets code 404 in the JSON, but the HTTP status is 200 either way.
 */
final class StoreSearchApi {

    private static final String PATH = "/dqlpapi/Nearstore/StoreList";
    private static final int PAGE_SIZE = 10;

    private StoreSearchApi() {
    }

    static void register(HttpServer http) {
        http.createContext(PATH, StoreSearchApi::serve);
    }

    /**
     * Shops whose name holds store_name, in the asked city (city name without 市; all when empty),
     * nearest to latitude/longitude first, ten a page.
     */
    private static JsonArray storeList(Map<String, String> p) {
        String name = p.getOrDefault("store_name", "").trim();
        String city = p.getOrDefault("city", "");
        double lat = number(p.get("latitude"));
        double lng = number(p.get("longitude"));
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject s : ShopServer.data.objects("shops")) {
            if (ShopData.str(s, "shopName").contains(name) && ShopData.str(s, "cityName").contains(city)) {
                shops.add(s);
            }
        }
        shops.sort(Comparator.comparingDouble((JsonObject s) -> ShopData.distance(s, lat, lng)));
        int page = Math.max(1, (int) number(p.get("page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < shops.size() && i < page * PAGE_SIZE; i++) {
            JsonObject s = shops.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(s, "shopId"));
            o.addProperty("store_name", ShopData.str(s, "shopName"));
            o.addProperty("address", ShopData.str(s, "regionName") + ShopData.str(s, "shopAddress"));
            o.addProperty("distance", ShopData.distanceStr(ShopData.distance(s, lat, lng)));
            o.addProperty("customer_number", ShopData.str(s, "contactMobile"));
            o.addProperty("store_logo", ShopData.img(ShopData.str(s, "companyLogo")));
            JsonArray images = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("doorImages")) {
                images.add(ShopData.img(e.getAsString()));
            }
            o.addProperty("shop_doorway_image", images.size() > 0 ? images.get(0).getAsString() : "");
            o.add("images", images);
            out.add(o);
        }
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        if (ex.getRequestURI().getRawPath().equals(PATH)) {
            Map<String, String> p = OlderApi.params(ex);
            JsonArray data;
            synchronized (ShopServer.class) {
                data = storeList(p);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "操作成功");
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
