// Stand-in for the shop's back end: one request as the handlers see it (path values, query, body, the
// signed-in user).
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {

    final Map<String, String> vars;
    final Map<String, String> query = new HashMap<>();
    final byte[] raw;
    final String contentType;
    private final String token;
    /** The body as JSON; an empty object when there is none. */
    final JsonObject body;
    /** Message of a successful reply. */
    String msg = "操作成功";

    Call(HttpExchange ex, Map<String, String> vars) throws IOException {
        this.vars = vars;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        token = ex.getRequestHeaders().getFirst("token");
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        raw = out.toByteArray();
        JsonObject b = new JsonObject();
        if (raw.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
            try {
                JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    b = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: no body values
            }
        }
        body = b;
    }

    String var(String name) {
        return vars.get(name);
    }

    /** The request's parameters: the body's "params" object (the app wraps them so), else the body. */
    JsonObject params() {
        JsonElement p = body.get("params");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : body;
    }

    /** A parameter as text ("" when absent or null). */
    String p(String name) {
        JsonElement e = params().get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int pInt(String name, int dflt) {
        String s = p(name).trim();
        if (s.isEmpty()) {
            return dflt;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    double pDouble(String name, double dflt) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private int pageValue(String name, int dflt) {
        JsonElement page = body.get("page");
        if (page == null || !page.isJsonObject()) {
            return dflt;
        }
        JsonElement e = page.getAsJsonObject().get(name);
        try {
            return e == null ? dflt : (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    int pageNo() {
        return Math.max(1, pageValue("pageNo", 1));
    }

    int pageSize() {
        return Math.max(1, pageValue("pageSize", 20));
    }

    /** The requested page of a list. */
    JsonArray page(List<? extends JsonElement> all) {
        JsonArray a = new JsonArray();
        int from = (pageNo() - 1) * pageSize();
        for (int i = from; i < all.size() && i < from + pageSize(); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    /** The signed-in user, or null. */
    ShopState.User userOrNull() {
        return token == null || token.isEmpty() ? null : ShopServer.state.tokens.get(token);
    }

    /** The signed-in user; without a valid token the reply is the "not signed in" code 109. */
    ShopState.User user() {
        ShopState.User u = userOrNull();
        if (u == null) {
            throw new ApiError("109", "当前未登录或登录已超时");
        }
        return u;
    }

    double lat() {
        return pDouble("lat", ShopData.DEFAULT_LAT);
    }

    double lng() {
        return pDouble("lng", ShopData.DEFAULT_LNG);
    }
}
