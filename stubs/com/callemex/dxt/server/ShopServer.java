// Stand-in for the shop's back end (market-api and weblogic-api), which cannot be had here. It runs in
// the same process as the app or its tests, keeps everything in memory and reads its goods, shops,
// categories, banners and coupons from shop-data.json beside this file.
package com.callemex.dxt.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's back end. {@link #start()} listens on 127.0.0.1, sets the system property "shop.server"
 * to its base URL (which BaseUrl.local reads, so set it before the app's classes load) and returns
 * that URL; {@link #stop()} ends it. A restart in the same JVM keeps the port, because the app keeps
 * the base URLs it read first. Every start begins with the data file's state.
 */
public final class ShopServer {

    public static final String PROPERTY = "shop.server";

    interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]*)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString());
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final List<Route> routes = new ArrayList<>();
    private static HttpServer http;
    private static ExecutorService pool;
    private static String base;
    private static int lastPort;
    static ShopData data;
    static ShopState state;

    private ShopServer() {
    }

    static void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    static void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    public static synchronized String start() {
        if (http != null) {
            return base;
        }
        data = ShopData.load();
        state = new ShopState(data);
        if (routes.isEmpty()) {
            AccountApi.register();
            HomeApi.register();
            CartApi.register();
            OrderApi.register();
            MineApi.register();
        }
        // A restart takes this server's last port again: the app's URLs were read once.
        int port = lastPort;
        String old = System.getProperty(PROPERTY);
        if (port == 0 && old != null && old.startsWith("http://127.0.0.1:")) {
            port = Integer.parseInt(old.substring("http://127.0.0.1:".length()));
        }
        try {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("shop server cannot listen", e);
        }
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", ShopServer::serve);
        OlderApi.register(http);
        GroupChatApi.register(http);
        StoreSearchApi.register(http);
        StoreApi.register(http);
        AreaListApi.register(http);
        EnterpriseApi.register(http);
        OlderUserApi.register(http);
        VersionApi.register(http);
        http.start();
        lastPort = http.getAddress().getPort();
        base = "http://127.0.0.1:" + lastPort;
        System.setProperty(PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:40123. */
    public static String baseUrl() {
        return base;
    }

    /** The SMS text last "sent" to a mobile (the code), as the phone would receive it; null if none. */
    public static synchronized String lastSmsCode(String mobile) {
        return state.smsOutbox.get(mobile);
    }

    /** The characters drawn on the last picture code shown for an account. */
    public static synchronized String lastImageCode(String account) {
        return state.imageCodes.get(account);
    }

    /** What the payment service reports when an order has been paid (its notify call). */
    public static synchronized boolean payOrder(String orderId) {
        return state.pay(orderId);
    }

    /** What the shop does when it sends a delivery order off with a carrier. */
    public static synchronized boolean shipOrder(String orderId) {
        return state.ship(orderId);
    }

    /** What the shop decides on a refund request (and, for goods sent back, on the goods' arrival). */
    public static synchronized boolean handleRefund(String refundId, boolean agree) {
        return OrderApi.handleRefund(refundId, agree);
    }

    /** Runs the server on its own: java ... ShopServer [port]; prints the base URL. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(PROPERTY, "http://127.0.0.1:" + args[0]);
        }
        System.out.println(start());
    }

    private static void serve(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            if ("GET".equals(method) && path.startsWith("/img/")) {
                byte[] png;
                synchronized (ShopServer.class) {
                    png = state.uploads.get(path);
                }
                if (png == null) {
                    png = Png.placeholder(path);
                }
                send(ex, 200, "image/png", png);
                return;
            }
            for (Route r : routes) {
                if (!r.method.equals(method)) {
                    continue;
                }
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                Map<String, String> vars = new HashMap<>();
                for (int i = 0; i < r.names.size(); i++) {
                    vars.put(r.names.get(i), java.net.URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                Call call = new Call(ex, vars);
                JsonObject reply;
                try {
                    JsonElement result;
                    synchronized (ShopServer.class) {
                        result = r.handler.handle(call);
                    }
                    reply = envelope("200", call.msg, true, result);
                } catch (ApiError e) {
                    reply = envelope(e.code, e.getMessage(), false, e.result);
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = envelope("404", "接口不存在: " + path, false, null);
            send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Every reply: code ("200" success), msg, and the success/message pair some screens read. */
    private static JsonObject envelope(String code, String msg, boolean success, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("success", success);
        o.addProperty("message", msg);
        o.add("result", result);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
