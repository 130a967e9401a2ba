// Stand-in for the shop's back end: the home page (banners, navigation, sections of goods, shops and
// brands), categories, search, goods details and shop pages, all from the data file.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class HomeApi {

    private HomeApi() {
    }

    private static ShopData data() {
        return ShopServer.data;
    }

    static void register() {
        ShopServer.get("/market-api/home/v1/banner/query", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : data().objects("banners")) {
                JsonObject o = absolute(b);
                if (ShopData.num(b, "type") == 2) {
                    o.addProperty("companyType", shop(ShopData.str(b, "targetId")).get("companyType").getAsInt());
                }
                out.add(o);
            }
            return out;
        });
        ShopServer.get("/market-api/home/v1/navigate/query", c -> absolute(data().objects("navigation")));
        ShopServer.get("/market-api/home/mini/v1/diamondbooth/query", c -> absolute(data().objects("diamondbooth")));
        ShopServer.post("/market-api/home/v1/nine/query", c -> c.page(cardList(sorted(inCity(data().section("nine"), c), c))));
        ShopServer.post("/market-api/home/v1/group/query", c -> c.page(cardList(data().section("group"))));
        ShopServer.post("/market-api/home/v1/book/query", c -> c.page(cardList(data().section("book"))));
        ShopServer.post("/market-api/home/v1/seckill/query", c -> c.page(cardList(data().section("seckill"))));
        ShopServer.post("/market-api/home/v2/recommend/product/query", c -> {
            List<JsonObject> goods = data().section("recommend");
            if ("2".equals(c.p("sortType"))) {
                goods = byDistance(inCity(goods, c), c);
            }
            return cards(goods);
        });
        ShopServer.post("/market-api/home/v2/new/product/query", c -> {
            List<JsonObject> goods = data().section("new");
            Collections.sort(goods, Comparator.comparing((JsonObject g) -> ShopData.str(g, "createTime")).reversed());
            return c.page(cardList(sorted(goods, c)));
        });
        ShopServer.post("/market-api/home/v1/excellent/shop/query", c -> array(shopsWithGoods(byDistance(shopsInCity(c), c), c)));
        ShopServer.post("/market-api/home/v1/new/shop/query", c -> {
            List<JsonObject> shops = shopsInCity(c);
            Collections.sort(shops, Comparator.comparing((JsonObject s) -> ShopData.str(s, "createTime")).reversed());
            return c.page(shopsWithGoods(shops, c));
        });
        ShopServer.post("/market-api/home/v1/recommend/company/query", c -> {
            List<JsonObject> brands = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            ShopState.User u = c.userOrNull();
            for (JsonObject s : data().objects("shops")) {
                String companyId = ShopData.str(s, "companyId");
                if (s.has("brandImage") && !seen.contains(companyId)) {
                    seen.add(companyId);
                    JsonObject o = new JsonObject();
                    o.addProperty("companyId", companyId);
                    o.addProperty("shopId", s.get("shopId").getAsInt());
                    o.addProperty("companyName", ShopData.str(s, "companyName"));
                    o.addProperty("companyLogo", ShopData.img(ShopData.str(s, "companyLogo")));
                    o.addProperty("companyImage", ShopData.img(ShopData.str(s, "brandImage")));
                    boolean followed = u != null && u.follows.contains(s.get("shopId").getAsInt());
                    o.addProperty("forkNum", String.valueOf(ShopData.num(s, "forkNum") + (followed ? 1 : 0)));
                    brands.add(o);
                }
            }
            return c.page(brands);
        });

        // categories
        ShopServer.get("/market-api/category/v1/query/{level}/{id}", c -> {
            JsonArray out = new JsonArray();
            String id = c.var("id");
            for (JsonObject top : data().objects("categories")) {
                if (id.isEmpty() || ShopData.str(top, "id").equals(id)) {
                    out.add(category(top, 1));
                }
                if (!id.isEmpty()) {
                    for (JsonElement ch : top.getAsJsonArray("children")) {
                        if (ShopData.str(ch.getAsJsonObject(), "id").equals(id)) {
                            JsonObject o = category(ch.getAsJsonObject(), 2);
                            o.add("children", new JsonArray());
                            out.add(o);
                        }
                    }
                }
            }
            return out;
        });
        ShopServer.post("/market-api/product/v3/category/query", c -> {
            String child = c.p("childId");
            String parent = c.p("parentId");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : data().objects("goods")) {
                int cat = ShopData.num(g, "categoryId");
                if (!child.isEmpty() ? String.valueOf(cat).equals(child)
                        : String.valueOf(cat).equals(parent) || String.valueOf(data().parentCategory(cat)).equals(parent)) {
                    goods.add(g);
                }
            }
            return c.page(cardList(byDistance(goods, c)));
        });

        // search
        ShopServer.post("/market-api/home/v2/fullText/product/query", c -> {
            String shopId = c.p("shopId");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : matching(c.p("keyword"))) {
                if (shopId.isEmpty() || "0".equals(shopId) || ShopData.str(g, "shopId").equals(shopId)) {
                    goods.add(g);
                }
            }
            return c.page(cardList(byDistance(goods, c)));
        });
        ShopServer.post("/market-api/home/v2/fullText/shop/query", c -> {
            String kw = c.p("keyword").trim();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : data().objects("shops")) {
                boolean hit = ShopData.str(s, "shopName").contains(kw) || ShopData.str(s, "companyName").contains(kw);
                for (JsonObject g : data().goodsOfShop(s.get("shopId").getAsInt())) {
                    hit |= ShopData.str(g, "productName").contains(kw);
                }
                if (hit) {
                    shops.add(s);
                }
            }
            return c.page(shopsWithGoods(byDistance(shops, c), c));
        });

        // goods
        ShopServer.post("/market-api/company/v1/nearBy/shop/product", c -> {
            JsonObject g = goods(c.p("spuNo"));
            viewed(c.userOrNull(), g);
            JsonObject o = new JsonObject();
            o.addProperty("shopSpuNo", ShopData.str(g, "spuNo"));
            o.addProperty("shopId", g.get("shopId").getAsInt());
            return o;
        });
        ShopServer.post("/market-api/product/v1/detail/{spuNo}", c -> {
            JsonObject g = goods(c.var("spuNo"));
            viewed(c.userOrNull(), g);
            JsonObject o = data().goodsCard(g);
            o.addProperty("type", 1);
            o.addProperty("productType", 1);
            o.addProperty("groupNumber", ShopData.num(g, "groupNumber"));
            return o;
        });
        ShopServer.post("/market-api/product/v1/sku/attr/{spuNo}", c -> {
            JsonObject g = goods(c.var("spuNo"));
            JsonObject o = new JsonObject();
            o.add("attrArr", g.getAsJsonArray("attrs").deepCopy());
            JsonArray skus = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                StringBuilder values = new StringBuilder();
                for (JsonElement v : sku.getAsJsonArray("values")) {
                    values.append(values.length() > 0 ? "," : "").append(v.getAsString());
                }
                long price = ShopData.cents(ShopData.str(sku, "price"));
                long mark = ShopData.cents(ShopData.str(sku, "markPrice"));
                s.addProperty("shopSkuNo", ShopData.str(sku, "skuNo"));
                s.addProperty("skuValueNoStr", values.toString());
                s.addProperty("masterImage", ShopData.firstImage(g));
                s.addProperty("attrStr", ShopData.attrStr(g, sku));
                s.addProperty("price", price);
                s.addProperty("priceStr", ShopData.yuan(price));
                s.addProperty("markPrice", mark);
                s.addProperty("markPriceStr", ShopData.yuan(mark));
                s.addProperty("groupPriceStr", g.has("groupPrice") ? ShopData.str(g, "groupPrice") : ShopData.yuan(price));
                s.addProperty("stock", ShopData.num(sku, "stock"));
                s.addProperty("num", 1);
                skus.add(s);
            }
            o.add("skuAttr", skus);
            return o;
        });
        ShopServer.get("/market-api/product/v1/share/{spuNo}", c -> {
            JsonObject g = goods(c.var("spuNo"));
            JsonObject o = data().goodsCard(g);
            ShopState.User u = c.userOrNull();
            o.addProperty("customerInviteCode", u == null ? "" : u.inviteCode);
            o.addProperty("customerName", u == null ? "" : u.name);
            o.addProperty("customerAvatar", u == null ? "" : ShopData.img(u.avatar));
            o.addProperty("miniQrCode", qrBase64(ShopServer.baseUrl() + "/pages/goods/index?goods_id=" + ShopData.str(g, "spuNo")));
            return o;
        });
        ShopServer.get("/market-api/order/v1/product/gift/query/{spuNo}", c -> gifts(goods(c.var("spuNo"))));
        ShopServer.post("/market-api/product/v1/comment/query", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject cm : ShopServer.state.comments(c.p("spuNo"))) {
                if (c.pInt("type", 0) == 0 || !ShopData.str(cm, "image").isEmpty()) {
                    JsonObject o = cm.deepCopy();
                    o.addProperty("userAvatar", ShopData.img(ShopData.str(cm, "userAvatar")));
                    o.addProperty("image", ShopData.img(ShopData.str(cm, "image")));
                    list.add(o);
                }
            }
            Collections.reverse(list);
            return c.page(list);
        });
        ShopServer.post("/market-api/product/v1/comment/detail/{spuNo}", c -> {
            int all = 0;
            int withImage = 0;
            for (JsonObject cm : ShopServer.state.comments(c.var("spuNo"))) {
                all++;
                if (!ShopData.str(cm, "image").isEmpty()) {
                    withImage++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalNumber", String.valueOf(all));
            o.addProperty("hasImageNumber", String.valueOf(withImage));
            return o;
        });

        // shops
        ShopServer.get("/market-api/shop/v1/detail/{id}", c -> {
            JsonObject s = shop(c.var("id"));
            ShopState.User u = c.userOrNull();
            JsonObject o = data().shopCard(s, ShopData.DEFAULT_LAT, ShopData.DEFAULT_LNG, followed(u, s));
            o.addProperty("isNewCustomer", u != null && MineApi.isNewCustomer(u, ShopData.str(s, "companyId")) ? 1 : 0);
            o.add("operateArr", s.has("operateArr") ? s.get("operateArr") : new JsonArray());
            return o;
        });
        ShopServer.get("/market-api/shop/v1/info/{id}", c -> {
            JsonObject s = shop(c.var("id"));
            return data().shopCard(s, ShopData.DEFAULT_LAT, ShopData.DEFAULT_LNG, followed(c.userOrNull(), s));
        });
        ShopServer.get("/market-api/shop/v1/category/query/{id}", c -> {
            JsonObject s = shop(c.var("id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("categories")) {
                JsonObject cat = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", cat.get("id").getAsInt());
                o.addProperty("name", ShopData.str(cat, "name"));
                o.addProperty("level", 1);
                JsonArray children = new JsonArray();
                JsonArray src = cat.getAsJsonArray("children");
                if (src != null) {
                    for (JsonElement ch : src) {
                        JsonObject co = ch.getAsJsonObject().deepCopy();
                        co.addProperty("level", 2);
                        children.add(co);
                    }
                }
                o.add("children", children);
                out.add(o);
            }
            return out;
        });
        ShopServer.post("/market-api/product/v1/shop/query", c -> {
            int shopId = c.pInt("shopId", 0);
            String classify = c.p("classifyId");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : data().goodsOfShop(shopId)) {
                if (classify.isEmpty() || classify.equals(ShopData.str(g, "shopCategoryId"))
                        || classify.equals(ShopData.str(g, "shopCategoryParentId"))) {
                    goods.add(g);
                }
            }
            return c.page(cardList(sorted(goods, c)));
        });
        ShopServer.get("/market-api/shop/v1/recommend/product/query/{shopId}", c -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : data().goodsOfShop(Integer.parseInt(c.var("shopId")))) {
                if (g.has("shopRecommend") && g.get("shopRecommend").getAsBoolean()) {
                    goods.add(g);
                }
            }
            return cards(goods);
        });
        ShopServer.post("/market-api/shop/v1/query", c -> {
            String companyId = c.p("companyId");
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : data().objects("shops")) {
                if (companyId.isEmpty() || "0".equals(companyId) || ShopData.str(s, "companyId").equals(companyId)) {
                    shops.add(s);
                }
            }
            return c.page(shopCards(byDistance(shops, c), c));
        });
        ShopServer.post("/market-api/product/v1/shopNearBy/query/", c -> {
            JsonObject g = goods(c.p("spuNo"));
            String kw = c.p("keyword").trim();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : data().objects("shops")) {
                boolean sells = false;
                for (JsonObject sg : data().goodsOfShop(s.get("shopId").getAsInt())) {
                    sells |= ShopData.str(sg, "productName").equals(ShopData.str(g, "productName"));
                }
                if (sells && (kw.isEmpty() || ShopData.str(s, "shopName").contains(kw))) {
                    shops.add(s);
                }
            }
            JsonArray out = c.page(shopCards(byDistance(shops, c), c));
            for (JsonElement e : out) {
                int shopId = e.getAsJsonObject().get("shopId").getAsInt();
                for (JsonObject sg : data().goodsOfShop(shopId)) {
                    if (ShopData.str(sg, "productName").equals(ShopData.str(g, "productName"))) {
                        e.getAsJsonObject().addProperty("spuNo", ShopData.str(sg, "spuNo"));
                    }
                }
            }
            return out;
        });
        ShopServer.post("/market-api/shop/v1/service/query/{shopId}", c -> {
            JsonArray out = new JsonArray();
            JsonArray staff = shop(c.var("shopId")).getAsJsonArray("services");
            if (staff != null) {
                for (JsonElement e : staff) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("avatar", ShopData.img(ShopData.str(o, "avatar")));
                    out.add(o);
                }
            }
            return out;
        });
    }

    static JsonObject goods(String spuNo) {
        JsonObject g = ShopServer.data.goods(spuNo);
        if (g == null) {
            throw new ApiError("商品不存在或已下架");
        }
        return g;
    }

    static JsonObject shop(String id) {
        JsonObject s = null;
        try {
            s = ShopServer.data.shop(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // no such shop
        }
        if (s == null) {
            throw new ApiError("店铺不存在");
        }
        return s;
    }

    /** Opening a goods leaves a footprint for a signed-in user (the newest last). */
    private static void viewed(ShopState.User u, JsonObject g) {
        if (u != null) {
            u.footprints.remove(ShopData.str(g, "spuNo"));
            u.footprints.put(ShopData.str(g, "spuNo"), ShopState.now());
        }
    }

    static boolean followed(ShopState.User u, JsonObject shop) {
        return u != null && u.follows.contains(shop.get("shopId").getAsInt());
    }

    static JsonArray gifts(JsonObject g) {
        JsonArray out = new JsonArray();
        JsonArray gifts = g.getAsJsonArray("gifts");
        if (gifts != null) {
            for (JsonElement e : gifts) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("carouselImage", ShopData.img(ShopData.str(o, "carouselImage")));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject category(JsonObject c, int level) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("level", level);
        o.addProperty("name", ShopData.str(c, "name"));
        o.addProperty("logo", ShopData.img(ShopData.str(c, "logo")));
        JsonArray children = new JsonArray();
        JsonArray src = c.getAsJsonArray("children");
        if (src != null) {
            for (JsonElement e : src) {
                children.add(category(e.getAsJsonObject(), level + 1));
            }
        }
        o.add("children", children);
        return o;
    }

    /** A copy with every "/..." text made a URL on this server (images, pages). */
    static JsonObject absolute(JsonObject src) {
        JsonObject o = src.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                o.addProperty(e.getKey(), ShopData.img(v.getAsString()));
            }
        }
        return o;
    }

    private static JsonArray absolute(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list) {
            out.add(absolute(e));
        }
        return out;
    }

    static List<JsonElement> cardList(List<JsonObject> goods) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : goods) {
            out.add(ShopServer.data.goodsCard(g));
        }
        return out;
    }

    static JsonArray array(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    static JsonArray cards(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cardList(goods)) {
            a.add(e);
        }
        return a;
    }

    private static List<JsonObject> matching(String keyword) {
        String kw = keyword.trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "productName").contains(kw) || ShopData.str(g, "productSubTitle").contains(kw)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Goods whose shop is in the requested city (all goods when no city is sent). */
    private static List<JsonObject> inCity(List<JsonObject> goods, Call c) {
        String city = c.p("cityCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            if (city.isEmpty() || ShopData.str(ShopServer.data.shop(g.get("shopId").getAsInt()), "cityCode").equals(city)) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<JsonObject> shopsInCity(Call c) {
        String city = c.p("cityCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : ShopServer.data.objects("shops")) {
            if (city.isEmpty() || ShopData.str(s, "cityCode").equals(city)) {
                out.add(s);
            }
        }
        return out;
    }

    /** Shops, or goods by their shop, nearest to the request's lat/lng first. */
    private static List<JsonObject> byDistance(List<JsonObject> list, Call c) {
        final double lat = c.lat();
        final double lng = c.lng();
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, Comparator.comparingDouble((JsonObject o) -> {
            JsonObject shop = o.has("shopName") ? o : ShopServer.data.shop(o.get("shopId").getAsInt());
            return ShopData.distance(shop, lat, lng);
        }));
        return out;
    }

    /** sortType: 2 best-selling, 3 newest, 4 price low to high, 5 high to low; otherwise as listed. */
    private static List<JsonObject> sorted(List<JsonObject> goods, Call c) {
        List<JsonObject> out = new ArrayList<>(goods);
        switch (c.p("sortType")) {
            case "2":
                Collections.sort(out, Comparator.comparingInt((JsonObject g) -> ShopData.num(g, "sales")).reversed());
                break;
            case "3":
                Collections.sort(out, Comparator.comparing((JsonObject g) -> ShopData.str(g, "createTime")).reversed());
                break;
            case "4":
                Collections.sort(out, Comparator.comparingLong((JsonObject g) -> ShopData.minPrice(g, "price")));
                break;
            case "5":
                Collections.sort(out, Comparator.comparingLong((JsonObject g) -> ShopData.minPrice(g, "price")).reversed());
                break;
            default:
                break;
        }
        return out;
    }

    private static List<JsonElement> shopCards(List<JsonObject> shops, Call c) {
        ShopState.User u = c.userOrNull();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : shops) {
            out.add(ShopServer.data.shopCard(s, c.lat(), c.lng(), followed(u, s)));
        }
        return out;
    }

    /** Shops as {shopInfo, nearShopSize (other shops of the company), productArr (a few goods)}. */
    private static List<JsonElement> shopsWithGoods(List<JsonObject> shops, Call c) {
        ShopState.User u = c.userOrNull();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : shops) {
            JsonObject o = new JsonObject();
            o.add("shopInfo", ShopServer.data.shopCard(s, c.lat(), c.lng(), followed(u, s)));
            int same = 0;
            for (JsonObject other : ShopServer.data.objects("shops")) {
                if (other != s && ShopData.str(other, "companyId").equals(ShopData.str(s, "companyId"))) {
                    same++;
                }
            }
            o.addProperty("nearShopSize", same);
            JsonArray goods = new JsonArray();
            for (JsonObject g : ShopServer.data.goodsOfShop(s.get("shopId").getAsInt())) {
                if (goods.size() < 3) {
                    goods.add(ShopServer.data.goodsCard(g));
                }
            }
            o.add("productArr", goods);
            out.add(o);
        }
        return out;
    }

    /** The share card's code: the goods link as a QR code (zxing), a PNG in Base64 as the card decodes it. */
    private static String qrBase64(String link) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(link, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            int[] px = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    px[y * m.getWidth() + x] = m.get(x, y) ? 0x000000 : 0xffffff;
                }
            }
            return java.util.Base64.getEncoder().encodeToString(Png.encode(m.getWidth(), m.getHeight(), px));
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
