// Stand-in for the shop's back end: the catalogue read from shop-data.json (goods, shops, categories,
// banners, coupons, areas...) and the JSON shapes in which the app's beans read goods and shops.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class ShopData {

    /** Where the app stands when it has no location (its default city, Zhengzhou). */
    static final double DEFAULT_LAT = 34.757977;
    static final double DEFAULT_LNG = 113.665413;

    static final String RESOURCE = "com/callemex/dxt/server/shop-data.json";

    final JsonObject root;

    private ShopData(JsonObject root) {
        this.root = root;
    }

    /**
     * Reads the data file: the path in the system property "shop.data" if set, else the classpath
     * resource, else stubs/com/callemex/dxt/server/shop-data.json under the working directory (the
     * project root in `mvn test`).
     */
    static ShopData load() {
        try {
            String path = System.getProperty("shop.data");
            Reader reader;
            if (path != null) {
                reader = new InputStreamReader(Files.newInputStream(new File(path).toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = ShopData.class.getClassLoader() == null ? null
                        : ShopData.class.getClassLoader().getResourceAsStream(RESOURCE);
                if (in == null) {
                    in = Files.newInputStream(new File("stubs/" + RESOURCE).toPath());
                }
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            try {
                return new ShopData(new JsonParser().parse(reader).getAsJsonObject());
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("shop-data.json not found", e);
        }
    }

    JsonArray list(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject goods(String spuNo) {
        for (JsonObject g : objects("goods")) {
            if (str(g, "spuNo").equals(spuNo)) {
                return g;
            }
        }
        return null;
    }

    /** The goods that carries a sku number. */
    JsonObject goodsOfSku(String skuNo) {
        for (JsonObject g : objects("goods")) {
            if (sku(g, skuNo) != null) {
                return g;
            }
        }
        return null;
    }

    static JsonObject sku(JsonObject goods, String skuNo) {
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            if (str(e.getAsJsonObject(), "skuNo").equals(skuNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject firstSku(JsonObject goods) {
        return goods.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    JsonObject shop(int shopId) {
        for (JsonObject s : objects("shops")) {
            if (s.get("shopId").getAsInt() == shopId) {
                return s;
            }
        }
        return null;
    }

    JsonObject shopOfCompany(String companyId) {
        for (JsonObject s : objects("shops")) {
            if (str(s, "companyId").equals(companyId)) {
                return s;
            }
        }
        return null;
    }

    List<JsonObject> goodsOfShop(int shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : objects("goods")) {
            if (g.get("shopId").getAsInt() == shopId) {
                out.add(g);
            }
        }
        return out;
    }

    /** Goods in one of the named home sections ("recommend", "new", "nine", "seckill", "group", "book"). */
    List<JsonObject> section(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : objects("goods")) {
            JsonElement s = g.get("sections");
            if (s != null && s.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(name))) {
                out.add(g);
            }
        }
        return out;
    }

    /** Platform category by id, with the id of its parent in "parentId" (0 at the top). */
    JsonObject category(int id) {
        for (JsonObject c : objects("categories")) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
            for (JsonElement ch : c.getAsJsonArray("children")) {
                if (ch.getAsJsonObject().get("id").getAsInt() == id) {
                    return ch.getAsJsonObject();
                }
            }
        }
        return null;
    }

    int parentCategory(int childId) {
        for (JsonObject c : objects("categories")) {
            for (JsonElement ch : c.getAsJsonArray("children")) {
                if (ch.getAsJsonObject().get("id").getAsInt() == childId) {
                    return c.get("id").getAsInt();
                }
            }
        }
        return 0;
    }

    // ---- values ----

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** "12.50" as 1250 fen. */
    static long cents(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) {
            return 0;
        }
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /** 1250 fen as "12.50". */
    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** An image path of the data file as a URL on this server. */
    static String img(String path) {
        if (path == null || path.isEmpty() || !path.startsWith("/")) {
            return path == null ? "" : path;
        }
        return ShopServer.baseUrl() + path;
    }

    static String firstImage(JsonObject g) {
        JsonArray a = g.getAsJsonArray("images");
        return img(a == null || a.size() == 0 ? "/img/goods.png" : a.get(0).getAsString());
    }

    static JsonArray images(JsonObject o, String name) {
        JsonArray out = new JsonArray();
        JsonArray a = o.getAsJsonArray(name);
        if (a != null) {
            for (JsonElement e : a) {
                out.add(img(e.getAsString()));
            }
        }
        return out;
    }

    /** Distance in metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double distance(JsonObject shop, double lat, double lng) {
        return distance(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
    }

    static String distanceStr(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : new BigDecimal(metres / 1000).setScale(1, BigDecimal.ROUND_HALF_UP) + "km";
    }

    /** Lowest sku price of a goods, in fen; the group or seckill price when asked for that model. */
    static long price(JsonObject goods, JsonObject sku, String productModel) {
        if ("4".equals(productModel) && goods.has("groupPrice")) {
            return cents(str(goods, "groupPrice"));
        }
        if ("2".equals(productModel) && goods.has("seckillPrice")) {
            return cents(str(goods, "seckillPrice"));
        }
        return cents(str(sku, "price"));
    }

    static long minPrice(JsonObject goods, String field) {
        long min = Long.MAX_VALUE;
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            min = Math.min(min, cents(str(e.getAsJsonObject(), field)));
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    static int stock(JsonObject goods) {
        int n = 0;
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            n += num(e.getAsJsonObject(), "stock");
        }
        return n;
    }

    /** "重量:500g" style text of a sku's attribute values. */
    static String attrStr(JsonObject goods, JsonObject sku) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement v : sku.getAsJsonArray("values")) {
            for (JsonElement a : goods.getAsJsonArray("attrs")) {
                for (JsonElement c : a.getAsJsonObject().getAsJsonArray("child")) {
                    if (str(c.getAsJsonObject(), "id").equals(v.getAsString())) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(str(a.getAsJsonObject(), "name")).append(":").append(str(c.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        return sb.toString();
    }

    /** A goods as the list beans read it (every list of goods uses some of these names). */
    JsonObject goodsCard(JsonObject g) {
        JsonObject shop = shop(g.get("shopId").getAsInt());
        JsonObject o = new JsonObject();
        String spuNo = str(g, "spuNo");
        long price = minPrice(g, "price");
        long mark = minPrice(g, "markPrice");
        o.addProperty("spuNo", spuNo);
        o.addProperty("shopSpuNo", spuNo);
        o.addProperty("productName", str(g, "productName"));
        o.addProperty("productSubTitle", str(g, "productSubTitle"));
        o.addProperty("productCoverImage", firstImage(g));
        o.addProperty("carouselImageStr", firstImage(g));
        o.addProperty("carouselImage", firstImage(g));
        o.addProperty("coverImage", firstImage(g));
        o.add("carouselImageArr", images(g, "images"));
        o.addProperty("price", price);
        o.addProperty("priceStr", yuan(price));
        o.addProperty("markPrice", mark);
        o.addProperty("markPriceStr", yuan(mark));
        if (g.has("groupPrice")) {
            o.addProperty("groupPriceStr", str(g, "groupPrice"));
        }
        if (g.has("seckillPrice")) {
            o.addProperty("seckillPriceStr", str(g, "seckillPrice"));
            o.addProperty("seckillBeginTime", str(g, "seckillBegin"));
            o.addProperty("seckillEndTime", str(g, "seckillEnd"));
            String now = ShopState.now();
            o.addProperty("seckillStatus", now.compareTo(str(g, "seckillBegin")) < 0 ? 1 : now.compareTo(str(g, "seckillEnd")) > 0 ? 3 : 2);
        }
        o.addProperty("didouRatio", num(g, "didouRatio"));
        o.addProperty("stock", stock(g));
        o.addProperty("shopId", shop.get("shopId").getAsInt());
        o.addProperty("shopName", str(shop, "shopName"));
        o.addProperty("companyName", str(shop, "companyName"));
        o.addProperty("provinceName", str(shop, "provinceName"));
        o.addProperty("cityName", str(shop, "cityName"));
        return o;
    }

    /** A shop as the shop beans read it, with its distance from (lat, lng) and the user's follow. */
    JsonObject shopCard(JsonObject s, double lat, double lng, boolean followed) {
        JsonObject o = new JsonObject();
        o.addProperty("shopId", s.get("shopId").getAsInt());
        o.addProperty("companyId", s.get("companyId").getAsInt());
        o.addProperty("companyType", s.get("companyType").getAsInt());
        o.addProperty("shopName", str(s, "shopName"));
        o.addProperty("companyName", str(s, "companyName"));
        o.addProperty("companyLogo", img(str(s, "companyLogo")));
        o.addProperty("companyImage", img(str(s, "companyLogo")));
        o.addProperty("shopAddress", str(s, "shopAddress"));
        o.addProperty("address", str(s, "shopAddress"));
        o.addProperty("contactMobile", str(s, "contactMobile"));
        o.addProperty("shopMobile", str(s, "contactMobile"));
        JsonArray doors = images(s, "doorImages");
        o.addProperty("doorImage", doors.size() > 0 ? doors.get(0).getAsString() : "");
        o.addProperty("doorImageStr", doors.size() > 0 ? doors.get(0).getAsString() : "");
        o.add("doorImgeArr", doors);
        o.addProperty("distanceStr", distanceStr(distance(s, lat, lng)));
        o.addProperty("goodRatio", num(s, "goodRatio"));
        o.addProperty("forkNum", num(s, "forkNum") + (followed ? 1 : 0));
        o.addProperty("lat", str(s, "lat"));
        o.addProperty("lng", str(s, "lng"));
        o.addProperty("provinceName", str(s, "provinceName"));
        o.addProperty("cityName", str(s, "cityName"));
        o.addProperty("regionName", str(s, "regionName"));
        o.addProperty("createTimeStr", str(s, "createTime"));
        o.addProperty("createTime", str(s, "createTime"));
        o.addProperty("license", img(str(s, "license")));
        o.addProperty("deliveryType", num(s, "deliveryType"));
        o.addProperty("isHasFork", followed);
        o.addProperty("isHasfork", followed);
        return o;
    }
}
