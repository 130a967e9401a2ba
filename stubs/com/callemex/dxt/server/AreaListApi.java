// Stand-in for the shop's back end: the older API's area list (/together/api/area) that CityListActivity
// calls through HttpClient, one level at a time: without "pid" the provinces, with "pid" the children of
// that area. Reply {code (number), msg, data: [{id, name, shortname}]}, from the data file's areas.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class AreaListApi {

    private static final String AREA = "/together/api/area";

    private AreaListApi() {
    }

    static void register(HttpServer http) {
        http.createContext(AREA, AreaListApi::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = OlderApi.params(ex);
        JsonObject reply = new JsonObject();
        JsonArray level = null;
        if (ex.getRequestURI().getRawPath().equals(AREA)) {
            synchronized (ShopServer.class) {
                JsonArray provinces = new JsonArray();
                for (JsonObject o : ShopServer.data.objects("areas")) {
                    provinces.add(o);
                }
                String pid = p.getOrDefault("pid", "");
                level = pid.isEmpty() ? provinces : children(provinces, pid);
            }
        }
        if (level == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "地区不存在");
        } else {
            JsonArray data = new JsonArray();
            for (JsonElement e : level) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", ShopData.str(a, "id"));
                o.addProperty("name", ShopData.str(a, "name"));
                o.addProperty("shortname", ShopData.str(a, "name"));
                data.add(o);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "操作成功");
            reply.add("data", data);
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The children of the area with this id, searched through the whole tree; null if none has it. */
    private static JsonArray children(JsonArray areas, String id) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            JsonArray kids = a.has("children") ? a.getAsJsonArray("children") : new JsonArray();
            if (ShopData.str(a, "id").equals(id)) {
                return kids;
            }
            JsonArray found = children(kids, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
