// Stand-in for the shop's back end: the older API's calls of the enterprise edition's screens (its
// category and nearby-store tabs, invoice titles, warranty query), made through CPresenter/HttpClient:
// form or query parameters with the token, reply {code (number), msg, data}. An enterprise is a
// "companyId" of the data file's shops; invoice titles are kept per user in memory; warranties are the
// data file's, found by the device's serial number.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class EnterpriseApi {

    private static final String CARD = "/dqlpapi/user.warranty/card";

    /** Each user's invoice titles, the default one first. */
    private static final Map<ShopState.User, List<JsonObject>> invoices = new WeakHashMap<>();
    private static int lastInvoiceId;

    private EnterpriseApi() {
    }

    static void register(HttpServer http) {
        OlderApi.context(http, "/dqlpapi/category/index", EnterpriseApi::categories, false);
        OlderApi.context(http, "/dqlpapi/nearstore/lists", EnterpriseApi::stores, false);
        OlderApi.context(http, "/dqlpapi/invoice/lists", EnterpriseApi::invoiceList);
        OlderApi.context(http, "/dqlpapi/invoice/add", EnterpriseApi::addInvoice);
        OlderApi.context(http, "/dqlpapi/invoice/setDefault", EnterpriseApi::defaultInvoice);
        OlderApi.context(http, "/dqlpapi/invoice/delete", (u, p) -> {
            titles(u).remove(invoice(u, p));
            return null;
        });
        OlderApi.context(http, "/dqlpapi/user.warranty/query", EnterpriseApi::warranty);
        http.createContext(CARD, EnterpriseApi::card);
    }

    private static boolean inEnterprise(JsonObject shop, Map<String, String> p) {
        String ent = p.getOrDefault("enterprise_id", "");
        return ent.isEmpty() || ShopData.str(shop, "companyId").equals(ent);
    }

    /**
     * The category tree of the goods the enterprise's shops sell (all shops without enterprise_id);
     * type "hot" puts the best-selling top categories first.
     */
    private static JsonElement categories(ShopState.User u, Map<String, String> p) {
        List<JsonObject> tops = new ArrayList<>();
        Map<String, Integer> sales = new java.util.HashMap<>();
        for (JsonObject c : ShopServer.data.objects("categories")) {
            JsonArray child = new JsonArray();
            int sold = 0;
            for (JsonElement e : c.getAsJsonArray("children")) {
                JsonObject sub = e.getAsJsonObject();
                boolean sells = false;
                for (JsonObject g : ShopServer.data.objects("goods")) {
                    if (ShopData.str(g, "categoryId").equals(ShopData.str(sub, "id"))
                            && inEnterprise(ShopServer.data.shop(g.get("shopId").getAsInt()), p)) {
                        sells = true;
                        sold += ShopData.num(g, "sales");
                    }
                }
                if (sells) {
                    JsonObject o = new JsonObject();
                    o.addProperty("category_id", ShopData.str(sub, "id"));
                    o.addProperty("name", ShopData.str(sub, "name"));
                    o.addProperty("image_id", ShopData.img(ShopData.str(sub, "logo")));
                    o.add("child", new JsonArray());
                    child.add(o);
                }
            }
            if (child.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("category_id", ShopData.str(c, "id"));
                o.addProperty("name", ShopData.str(c, "name"));
                o.add("child", child);
                tops.add(o);
                sales.put(ShopData.str(c, "id"), sold);
            }
        }
        if ("hot".equals(p.get("type"))) {
            tops.sort(Comparator.comparingInt((JsonObject o) -> -sales.get(ShopData.str(o, "category_id"))));
        }
        JsonArray list = new JsonArray();
        tops.forEach(list::add);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * The enterprise's shops, nearest to latitude/longitude first (0, 0 before the app has a fix: the
     * default city's centre), ten a page, with their goods.
     */
    private static JsonElement stores(ShopState.User u, Map<String, String> p) {
        double lat = number(p.get("latitude"), ShopData.DEFAULT_LAT);
        double lng = number(p.get("longitude"), ShopData.DEFAULT_LNG);
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject s : ShopServer.data.objects("shops")) {
            if (inEnterprise(s, p)) {
                shops.add(s);
            }
        }
        shops.sort(Comparator.comparingDouble((JsonObject s) -> ShopData.distance(s, lat, lng)));
        JsonArray all = new JsonArray();
        for (JsonObject s : shops) {
            int shopId = s.get("shopId").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(shopId));
            o.addProperty("store_name", ShopData.str(s, "shopName"));
            o.addProperty("address", ShopData.str(s, "shopAddress"));
            o.addProperty("distance", ShopData.distanceStr(ShopData.distance(s, lat, lng)));
            o.addProperty("customer_number", ShopData.str(s, "contactMobile"));
            o.addProperty("score", ShopData.str(s, "goodRatio"));
            o.addProperty("type", ShopData.num(s, "companyType"));
            o.addProperty("is_delivery", ShopData.num(s, "deliveryType") == 3 ? 0 : 1);
            JsonObject file = new JsonObject();
            file.addProperty("file_path", ShopData.img(ShopData.str(s, "companyLogo")));
            o.add("file", file);
            JsonArray goods = new JsonArray();
            for (JsonObject g : ShopServer.data.objects("goods")) {
                if (g.get("shopId").getAsInt() == shopId) {
                    JsonObject image = new JsonObject();
                    image.addProperty("file_path", ShopData.firstImage(g));
                    JsonArray images = new JsonArray();
                    images.add(image);
                    JsonObject go = new JsonObject();
                    go.addProperty("goods_min_price", ShopData.yuan(ShopData.minPrice(g, "price")));
                    go.addProperty("goods_max_price", ShopData.yuan(maxPrice(g)));
                    go.add("image", images);
                    goods.add(go);
                }
            }
            o.add("goods", goods);
            all.add(o);
        }
        return OlderApi.listed(all, p);
    }

    private static long maxPrice(JsonObject g) {
        long max = 0;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            max = Math.max(max, ShopData.cents(ShopData.str(e.getAsJsonObject(), "price")));
        }
        return max;
    }

    private static List<JsonObject> titles(ShopState.User u) {
        return invoices.computeIfAbsent(u, k -> new ArrayList<>());
    }

    private static JsonObject invoice(ShopState.User u, Map<String, String> p) {
        for (JsonObject o : titles(u)) {
            if (ShopData.str(o, "id").equals(p.getOrDefault("invoice_id", ""))) {
                return o;
            }
        }
        throw new OlderApi.Refused(101, "发票抬头不存在");
    }

    private static JsonElement invoiceList(ShopState.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        titles(u).forEach(list::add);
        JsonObject d = new JsonObject();
        d.addProperty("default_id", list.size() == 0 ? "" : ShopData.str(titles(u).get(0), "id"));
        d.add("list", list);
        return d;
    }

    /** Keeps a new invoice title; a company title ("danwei") needs the unit's name and tax code. */
    private static JsonElement addInvoice(ShopState.User u, Map<String, String> p) {
        String title = p.getOrDefault("title", "").trim();
        String phone = p.getOrDefault("phone", "").trim();
        String type = p.getOrDefault("type", "1");
        if (title.isEmpty() || !phone.matches("1\\d{10}")) {
            throw new OlderApi.Refused(101, "请填写发票抬头和手机号");
        }
        if ("danwei".equals(type) && (p.getOrDefault("unit_name", "").isEmpty() || p.getOrDefault("unit_code", "").isEmpty())) {
            throw new OlderApi.Refused(101, "请填写单位名称和纳税人识别码");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(++lastInvoiceId));
        o.addProperty("title", title);
        o.addProperty("phone", phone);
        o.addProperty("email", p.getOrDefault("email", ""));
        o.addProperty("bill_type", p.getOrDefault("bill_type", "1"));
        o.addProperty("type", type);
        o.addProperty("unit_name", p.getOrDefault("unit_name", ""));
        o.addProperty("unit_code", p.getOrDefault("unit_code", ""));
        titles(u).add("1".equals(p.get("isDefault")) ? 0 : titles(u).size(), o);
        return null;
    }

    private static JsonElement defaultInvoice(ShopState.User u, Map<String, String> p) {
        JsonObject o = invoice(u, p);
        titles(u).remove(o);
        titles(u).add(0, o);
        return null;
    }

    private static JsonObject warrantyOf(String code) {
        for (JsonObject w : ShopServer.data.objects("warranties")) {
            if (ShopData.str(w, "code").equals(code)) {
                return w;
            }
        }
        return null;
    }

    /** The warranty of a device by its serial number: the page that shows it (type 1 as its card). */
    private static JsonElement warranty(ShopState.User u, Map<String, String> p) {
        String code = p.getOrDefault("code", "").trim();
        if (warrantyOf(code) == null) {
            throw new OlderApi.Refused(101, "未查到该设备的保修信息");
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", "1".equals(p.get("type")) ? "电子保修卡" : "保修查询");
        d.addProperty("url", ShopServer.baseUrl() + CARD + "?code=" + code);
        return d;
    }

    /** The warranty page: goods, shop, purchase date, end of warranty and whether it still runs. */
    private static void card(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String code = query == null || !query.startsWith("code=") ? "" : URLDecoder.decode(query.substring(5), "UTF-8");
        String html;
        int status = 200;
        synchronized (ShopServer.class) {
            JsonObject w = warrantyOf(code);
            if (w == null) {
                status = 404;
                html = "<p>未查到该设备的保修信息</p>";
            } else {
                LocalDate bought = LocalDate.parse(ShopData.str(w, "buyTime").substring(0, 10));
                LocalDate end = bought.plusMonths(ShopData.num(w, "months"));
                boolean running = !end.isBefore(LocalDate.parse(ShopState.now().substring(0, 10)));
                html = "<h3>" + ShopData.str(w, "goodsName") + "</h3><p>串号：" + code + "</p><p>门店："
                        + ShopData.str(ShopServer.data.shop(ShopData.num(w, "shopId")), "shopName") + "</p><p>购买日期：" + bought
                        + "</p><p>保修至：" + end + "（" + (running ? "保修期内" : "已过保修期") + "）</p>";
            }
        }
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double number(String s, double otherwise) {
        try {
            double d = Double.parseDouble(s);
            return d == 0 ? otherwise : d;
        } catch (NullPointerException | NumberFormatException e) {
            return otherwise;
        }
    }
}
