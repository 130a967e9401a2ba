// Stand-in for the shop's back end: the older API (/dqlpapi, /together) that the older sign-in, the
// points screens, the wallet's withdrawal, the older goods page with its reviews, cart suggestions, my coupons and banner
// slots, the older checkout, order detail and pay screens, the forgotten-password screen and the older picture
// upload call through CPresenter/HttpClient: form, query or multipart parameters with the token among them, replies
// {code (number), msg, data}. Points are the user's beans (迪豆); a daily sign-in gives SIGN_BEANS.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

final class OlderApi {

    static final int SIGN_BEANS = 10;
    private static final int PAGE_SIZE = 10;
    private static final String RULE = "每日签到可得 " + SIGN_BEANS + " 迪豆，每天限签一次";

    /** Days (yyyy-MM-dd) each user has signed in on. */
    private static final Map<ShopState.User, Set<String>> signDays = new WeakHashMap<>();

    /** What the older API keeps for a user beside the shared account: wallet, pay password, payout accounts, points orders. */
    static final class Wallet {
        long balance;
        String payPassMd5 = "";
        String realName = "";
        String idCard = "";
        String aliAccount = "";
        final List<JsonObject> cashes = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
    }

    private static final Map<ShopState.User, Wallet> wallets = new WeakHashMap<>();

    interface Handler {
        JsonElement handle(ShopState.User u, Map<String, String> p);
    }

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private OlderApi() {
    }

    static void register(HttpServer http) {
        context(http, "/together/Api/send_validate_code", OlderApi::sendCode, false);
        context(http, "/dqlpapi/user/forgetPass", OlderApi::forgetPass, false);
        context(http, "/dqlpapi/user/login_app", OlderApi::login, false);
        context(http, "/dqlpapi/user/quickLogin", OlderApi::quickLogin, false);
        context(http, "/dqlpapi/address/lists", OlderApi::addresses);
        context(http, "/dqlpapi/address/delete", OlderApi::deleteAddress);
        context(http, "/dqlpapi/address/setDefault", OlderApi::defaultAddress);
        context(http, "/dqlpapi/Nmall/index/user_card_state", OlderApi::cardState);
        context(http, "/dqlpapi/nmall/Eindex/user_card_state", OlderApi::cardState);
        context(http, "/dqlpapi//nmall/Eindex/score_log", OlderApi::scoreLog);
        context(http, "/dqlpapi/nmall/Insign/index", OlderApi::signInfo);
        context(http, "/dqlpapi/nmall/Insign/sign", OlderApi::sign);
        context(http, "/dqlpapi/nmall/Egoods/index", OlderApi::goods);
        context(http, "/dqlpapi/nmall/index/getCateList", OlderApi::categories);
        context(http, "/dqlpapi/nmall/index/ad", OlderApi::banners);
        context(http, "/dqlpapi/nmall/index/goodsList", OlderApi::goods);
        context(http, "/dqlpapi/nmall/index/details", OlderApi::goodsDetail);
        context(http, "/dqlpapi/nmall/Eindex/duihuan", OlderApi::exchange);
        context(http, "/dqlpapi/Nmall/index/order_list", OlderApi::exchanges);
        context(http, "/dqlpapi/user.wallet/goCash", OlderApi::cash);
        context(http, "/dqlpapi/user/saveUserInfo", OlderApi::saveUserInfo);
        context(http, "/dqlpapi/user/bindAccount", OlderApi::bindAccount);
        context(http, "/dqlpapi/order/goPay", OlderApi::goPay);
        context(http, "/dqlpapi/order/buyNow", (u, p) -> buy(u, p, false));
        context(http, "/dqlpapi/sharing.order/checkout", (u, p) -> buy(u, p, true));
        context(http, "/dqlpapi/order/coupon", OlderApi::coupons);
        context(http, "/dqlpapi/cart/lists", OlderApi::cart);
        context(http, "/dqlpapi/order/cart", OlderApi::cartCheckout);
        context(http, "/dqlpapi/user.order/detail", (u, p) -> detail(u, p, false));
        context(http, "/dqlpapi/sharing.order/detail", (u, p) -> detail(u, p, true));
        context(http, "/dqlpapi/sharing.order/pay", OlderApi::sharingPay);
        context(http, "/dqlpapi/Nearstore/storeDetail", OlderApi::storeDetail);
        context(http, "/dqlpapi/goods/detail", OlderApi::shopGoodsDetail);
        context(http, "/dqlpapi/sharing.goods/detail", OlderApi::shopGoodsDetail);
        context(http, "/dqlpapi/goods/lists", OlderApi::goodsList);
        context(http, "/dqlpapi/cart/related", OlderApi::related);
        context(http, "/dqlpapi/user.coupon/lists", OlderApi::myCoupons);
        context(http, "/dqlpapi/comment/lists", OlderApi::comments);
        context(http, "/dqlpapi/upload/image", OlderApi::upload);
        http.createContext("/together/cate/getBanner", OlderApi::slotBanners);
    }

    /** Orders placed through the group checkout (sharing.order). */
    private static final Set<ShopState.Order> sharingOrders = java.util.Collections.newSetFromMap(new WeakHashMap<>());

    private static JsonObject file(String path) {
        JsonObject f = new JsonObject();
        f.addProperty("file_path", path);
        return f;
    }

    private static JsonObject status(int value, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("value", value);
        s.addProperty("text", text);
        return s;
    }

    private static JsonObject store(JsonObject shop) {
        JsonObject s = new JsonObject();
        s.addProperty("id", ShopData.str(shop, "shopId"));
        s.addProperty("store_name", ShopData.str(shop, "shopName"));
        s.addProperty("address", ShopData.str(shop, "shopAddress"));
        s.addProperty("latitude", ShopData.str(shop, "lat"));
        s.addProperty("longitude", ShopData.str(shop, "lng"));
        s.addProperty("enterprise_id", ShopData.str(shop, "companyId"));
        s.add("file", file(ShopData.img(ShopData.str(shop, "companyLogo"))));
        return s;
    }

    /** Goods of one spec, a number of them, at a price (fen). */
    private static final class Pick {
        JsonObject g;
        JsonObject sku;
        int num;
        long price;
    }

    private static Pick pick(String spuNo, String skuNo, int num, String model) {
        Pick k = new Pick();
        k.g = goodsBySpu(spuNo);
        k.sku = ShopData.sku(k.g, skuNo);
        for (JsonElement e : k.g.getAsJsonArray("skus")) {
            if (k.sku == null && specSkuId(e.getAsJsonObject()).equals(skuNo)) {
                k.sku = e.getAsJsonObject();
            }
        }
        k.num = num;
        if (k.sku == null || num < 1) {
            throw new Refused(101, "请选择商品规格和数量");
        }
        k.price = ShopData.price(k.g, k.sku, model);
        return k;
    }

    /** A goods row as the checkout and cart beans read it. */
    private static JsonObject row(Pick k) {
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", ShopData.str(k.g, "spuNo"));
        line.addProperty("goods_sku_id", ShopData.str(k.sku, "skuNo"));
        line.addProperty("goods_name", ShopData.str(k.g, "productName"));
        line.addProperty("goods_price", ShopData.yuan(k.price));
        line.addProperty("total_num", String.valueOf(k.num));
        line.addProperty("total_price", ShopData.yuan(k.price * k.num));
        line.addProperty("store_id", ShopData.str(k.g, "shopId"));
        line.addProperty("if_rush", "0");
        JsonArray images = new JsonArray();
        images.add(file(ShopData.firstImage(k.g)));
        line.add("image", images);
        JsonObject spec = new JsonObject();
        spec.addProperty("spec_sku_id", ShopData.str(k.sku, "skuNo"));
        spec.addProperty("goods_attr", ShopData.attrStr(k.g, k.sku));
        spec.addProperty("goods_price", ShopData.yuan(k.price));
        spec.addProperty("file_path", ShopData.firstImage(k.g));
        spec.add("image", file(ShopData.firstImage(k.g)));
        line.add("goods_sku", spec);
        return line;
    }

    private static JsonElement defaultAddress(ShopState.User u) {
        for (JsonElement a : addresses(u, new HashMap<>()).getAsJsonObject().getAsJsonArray("list")) {
            if (a.getAsJsonObject().get("default_id").getAsInt() == 1) {
                return a;
            }
        }
        return null;
    }

    /**
     * Places an order of the shop awaiting payment, to the address (delivery 10) or picked up in the
     * shop (20), with the coupon if one is given; takes the stock.
     */
    private static ShopState.Order place(ShopState.User u, JsonObject shop, List<Pick> picks, Map<String, String> q, boolean sharing) {
        ShopState.Order o = new ShopState.Order();
        o.orderType = "10".equals(q.get("delivery")) ? 1 : 2;
        if (o.orderType == 1) {
            o.address = address(u, q.getOrDefault("address_id", "")).deepCopy();
        }
        for (Pick k : picks) {
            if (ShopData.num(k.sku, "stock") < k.num) {
                throw new Refused(101, "库存不足");
            }
            o.productAmount += k.price * k.num;
        }
        String couponId = q.getOrDefault("coupon_id", "");
        ShopState.UserCoupon uc = couponId.isEmpty() ? null : CartApi.userCoupon(u, couponId);
        if (!couponId.isEmpty()) {
            o.couponAmount = uc == null ? -1 : CartApi.couponAmount(uc, shop, o.productAmount);
            if (o.couponAmount < 0) {
                throw new Refused(101, "该优惠券不可用");
            }
            o.couponId = couponId;
            uc.used = true;
        }
        o.orderModel = sharing ? "4" : "1";
        o.orderId = String.valueOf(ShopServer.state.nextId());
        o.orderNo = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.orderId;
        o.userId = u.userId;
        o.shopId = ShopData.num(shop, "shopId");
        o.payAmount = o.productAmount - o.couponAmount;
        o.remark = q.getOrDefault("remark", "");
        o.customerMobile = q.getOrDefault("mobile", "");
        o.consignee = q.getOrDefault("linkman", u.name);
        o.orderTime = ShopState.now();
        for (Pick k : picks) {
            ShopState.OrderLine ol = new ShopState.OrderLine();
            ol.orderProductId = String.valueOf(ShopServer.state.nextId());
            ol.spuNo = ShopData.str(k.g, "spuNo");
            ol.skuNo = ShopData.str(k.sku, "skuNo");
            ol.productName = ShopData.str(k.g, "productName");
            ol.attrStr = ShopData.attrStr(k.g, k.sku);
            ol.image = ShopData.firstImage(k.g);
            ol.price = k.price;
            ol.count = k.num;
            o.lines.add(ol);
            k.sku.addProperty("stock", ShopData.num(k.sku, "stock") - k.num);
        }
        ShopServer.state.orders.add(o);
        if (sharing) {
            sharingOrders.add(o);
        }
        ShopServer.state.notice(o, "订单提交成功", "订单" + o.orderNo + "待支付￥" + ShopData.yuan(o.payAmount));
        return o;
    }

    /**
     * Buying one goods now (group buy when sharing, at its group price): without delivery, the
     * confirmation the checkout shows (goods, store, default address, sums); with it, the order.
     */
    private static JsonElement buy(ShopState.User u, Map<String, String> p, boolean sharing) {
        Pick k = pick(p.getOrDefault("goods_id", ""), p.getOrDefault("goods_sku_id", ""), count(p, "goods_num"), sharing ? "4" : "1");
        JsonObject shop = ShopServer.data.shop(ShopData.num(k.g, "shopId"));
        JsonObject d = new JsonObject();
        if (!p.containsKey("delivery")) {
            JsonArray lines = new JsonArray();
            lines.add(row(k));
            d.add("goods_list", lines);
            d.add("store", store(shop));
            d.add("address", defaultAddress(u));
            d.addProperty("order_total_price", ShopData.yuan(k.price * k.num));
            d.addProperty("order_pay_price", ShopData.yuan(k.price * k.num));
            d.addProperty("express_price", "0.00");
            d.addProperty("has_error", ShopData.num(k.sku, "stock") < k.num);
            d.addProperty("error_msg", ShopData.num(k.sku, "stock") < k.num ? "库存不足" : "");
            return d;
        }
        List<Pick> picks = new ArrayList<>();
        picks.add(k);
        ShopState.Order o = place(u, shop, picks, p, sharing);
        d.addProperty("order_id", o.orderId);
        d.addProperty("pay_price", ShopData.yuan(o.payAmount));
        return d;
    }

    /** The cart lines named (shop_goods_spec[_extras], by commas), or with none named all of them, by shop. */
    private static Map<Integer, List<Pick>> cartByShop(ShopState.User u, String ids) {
        Map<Integer, List<Pick>> byShop = new java.util.LinkedHashMap<>();
        List<String> wanted = new ArrayList<>();
        for (String id : ids.split(",")) {
            String[] parts = id.trim().split("_");
            if (parts.length >= 3) {
                wanted.add(parts[1] + "_" + parts[2]);
            }
        }
        for (ShopState.CartLine l : u.cart) {
            if (l.type == 1 && (ids.isEmpty() || wanted.contains(l.spuNo + "_" + l.skuNo))) {
                Pick k = pick(l.spuNo, l.skuNo, l.count, "1");
                byShop.computeIfAbsent(ShopData.num(k.g, "shopId"), s -> new ArrayList<>()).add(k);
            }
        }
        return byShop;
    }

    private static JsonArray storeOrders(Map<Integer, List<Pick>> byShop) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<Pick>> e : byShop.entrySet()) {
            JsonObject shop = ShopServer.data.shop(e.getKey());
            JsonArray rows = new JsonArray();
            long total = 0;
            int num = 0;
            for (Pick k : e.getValue()) {
                rows.add(row(k));
                total += k.price * k.num;
                num += k.num;
            }
            JsonObject s = store(shop);
            s.addProperty("customer_number", ShopData.str(shop, "contactMobile"));
            s.addProperty("is_lock", 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(shop, "shopId"));
            o.add("store", s);
            o.add("goods_list", rows);
            o.addProperty("order_total_price", ShopData.yuan(total));
            o.addProperty("order_total_num", String.valueOf(num));
            o.addProperty("order_pay_price", ShopData.yuan(total));
            o.addProperty("express_price", "0.00");
            out.add(o);
        }
        return out;
    }

    /** The older cart: the user's cart lines of ordinary goods, by shop. */
    private static JsonElement cart(ShopState.User u, Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.add("orderList", count(p, "page") > 1 ? new JsonArray() : storeOrders(cartByShop(u, "")));
        return d;
    }

    /**
     * Checking out cart lines: without items, the confirmation by shop with the default address;
     * with items (one per shop: delivery, address or contact, coupon, remark), an order per shop,
     * and the lines leave the cart.
     */
    private static JsonElement cartCheckout(ShopState.User u, Map<String, String> p) {
        String ids = p.getOrDefault("cart_ids", "");
        Map<Integer, List<Pick>> byShop = cartByShop(u, ids);
        if (ids.isEmpty() || byShop.isEmpty()) {
            throw new Refused(101, "请选择要结算的商品");
        }
        JsonObject d = new JsonObject();
        if (!p.containsKey("items")) {
            long total = 0;
            for (List<Pick> picks : byShop.values()) {
                for (Pick k : picks) {
                    total += k.price * k.num;
                }
            }
            d.add("orderList", storeOrders(byShop));
            d.add("address", defaultAddress(u));
            d.addProperty("order_pay_price", ShopData.yuan(total));
            d.addProperty("cart_ids", ids);
            return d;
        }
        JsonArray items = new com.google.gson.JsonParser().parse(p.get("items")).getAsJsonArray();
        StringBuilder orderIds = new StringBuilder();
        long paid = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            List<Pick> picks = byShop.get(ShopData.num(item, "store_id"));
            if (picks == null) {
                continue;
            }
            Map<String, String> q = new HashMap<>();
            q.put("delivery", ShopData.str(item, "delivery"));
            q.put("address_id", ShopData.str(item, "address_id"));
            q.put("coupon_id", ShopData.str(item, "coupon_id"));
            q.put("remark", ShopData.str(item, "remark"));
            q.put("mobile", p.getOrDefault("mobile", ""));
            q.put("linkman", ShopData.str(item, "linkman"));
            ShopState.Order o = place(u, ShopServer.data.shop(ShopData.num(item, "store_id")), picks, q, false);
            orderIds.append(orderIds.length() == 0 ? "" : ",").append(o.orderId);
            paid += o.payAmount;
            for (Pick k : picks) {
                u.cart.removeIf(l -> l.spuNo.equals(ShopData.str(k.g, "spuNo")) && l.skuNo.equals(ShopData.str(k.sku, "skuNo")));
            }
        }
        d.addProperty("order_ids", orderIds.toString());
        d.addProperty("pay_price", ShopData.yuan(paid));
        return d;
    }

    /** The user's unused coupons that apply to the goods total in the store's shop. */
    private static JsonElement coupons(ShopState.User u, Map<String, String> p) {
        JsonObject shop = ShopServer.data.shop(count(p, "store_id"));
        long total;
        try {
            total = ShopData.cents(p.getOrDefault("goodsTotalPrice", "0"));
        } catch (RuntimeException e) {
            total = 0;
        }
        JsonArray list = new JsonArray();
        for (ShopState.UserCoupon uc : u.coupons) {
            if (shop == null || CartApi.couponAmount(uc, shop, total) < 0) {
                continue;
            }
            list.add(coupon(uc, status(1, "可用")));
        }
        return couponLists(list);
    }

    private static JsonObject coupon(ShopState.UserCoupon uc, JsonObject state) {
        JsonObject t = uc.template;
        boolean discount = ShopData.num(t, "type") == 2;
        JsonObject c = new JsonObject();
        c.addProperty("coupon_id", ShopData.str(t, "couponId"));
        c.addProperty("user_coupon_id", uc.couponId);
        c.addProperty("name", ShopData.str(t, "name"));
        c.addProperty("min_price", ShopData.str(t, "threshold"));
        c.addProperty("reduce_price", ShopData.str(t, "price"));
        c.addProperty("discount", String.valueOf(ShopData.num(t, "discount") / 10.0));
        c.add("coupon_type", status(discount ? 20 : 10, discount ? "折扣券" : "满减券"));
        c.add("state", state);
        String[][] texts = {{"start_time", uc.receiveTime}, {"end_time", ShopData.str(t, "expireTime")}, {"color", discount ? "violet" : "red"}};
        for (String[] text : texts) {
            JsonObject o = new JsonObject();
            o.addProperty("text", text[1]);
            c.add(text[0], o);
        }
        return c;
    }

    /** The user's coupons of a kind (data_type not_use, is_use or is_expire), of the enterprise asked, in pages. */
    private static JsonElement myCoupons(ShopState.User u, Map<String, String> p) {
        String kind = p.getOrDefault("data_type", "not_use");
        JsonArray all = new JsonArray();
        for (ShopState.UserCoupon uc : u.coupons) {
            boolean expired = ShopData.str(uc.template, "expireTime").compareTo(ShopState.now()) < 0;
            String k = uc.used ? "is_use" : expired ? "is_expire" : "not_use";
            if (k.equals(kind) && p.getOrDefault("enterprise_id", ShopData.str(uc.template, "companyId")).equals(ShopData.str(uc.template, "companyId"))) {
                all.add(coupon(uc, uc.used ? status(0, "已使用") : expired ? status(0, "已过期") : status(1, "可用")));
            }
        }
        return couponLists(page(all, p));
    }

    private static JsonElement couponLists(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("couponList", list);
        d.add("list", list);
        d.add("otherCouponList", new JsonArray());
        return d;
    }

    private static ShopState.Order myOrder(ShopState.User u, String orderId, boolean sharing) {
        ShopState.Order o = ShopServer.state.order(orderId);
        if (o == null || !o.userId.equals(u.userId) || sharing != sharingOrders.contains(o)) {
            throw new Refused(101, "订单不存在");
        }
        return o;
    }

    /** An order as the older order screen reads it: sums, states, goods, shop and address. */
    private static JsonElement detail(ShopState.User u, Map<String, String> p, boolean sharing) {
        ShopState.Order o = myOrder(u, p.getOrDefault("order_id", ""), sharing);
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.orderId);
        r.addProperty("order_no", o.orderNo);
        r.addProperty("verify_code", o.writeOffCode);
        r.addProperty("total_price", ShopData.yuan(o.productAmount));
        r.addProperty("coupon_price", ShopData.yuan(o.couponAmount));
        r.addProperty("pay_price", ShopData.yuan(o.payAmount));
        r.addProperty("express_price", ShopData.yuan(o.freight - o.favourFreight));
        String[] texts = {"已取消", "待付款", o.orderType == 1 ? "待发货" : "待自提", "已发货", "已完成"};
        r.addProperty("state_text", texts[o.status]);
        r.addProperty("create_time", o.orderTime);
        r.addProperty("pay_time", o.payTime);
        r.addProperty("buyer_remark", o.remark);
        r.addProperty("mobile", o.customerMobile);
        r.addProperty("express_company", "");
        r.addProperty("express_no", "");
        r.addProperty("order_type", sharing ? "20" : "0");
        r.add("pay_status", status(o.status >= 2 ? 20 : 10, o.status >= 2 ? "已付款" : "未付款"));
        r.add("order_status", status(o.status == 0 ? 20 : o.status == 4 ? 30 : 10, texts[o.status]));
        r.add("delivery_type", status(o.orderType == 1 ? 10 : 20, o.orderType == 1 ? "快递配送" : "上门自提"));
        r.add("delivery_status", status(o.status >= 3 ? 20 : 10, o.status >= 3 ? "已发货" : "未发货"));
        r.add("receipt_status", status(o.status == 4 ? 20 : 10, o.status == 4 ? "已收货" : "未收货"));
        r.add("verify_status", status(o.status == 4 && o.orderType == 2 ? 20 : 10, ""));
        r.add("active_status", status(10, ""));
        r.add("pay_type", status(20, "在线支付"));
        JsonArray goods = new JsonArray();
        for (ShopState.OrderLine l : o.lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", l.spuNo);
            g.addProperty("order_goods_id", l.orderProductId);
            g.addProperty("goods_name", l.productName);
            g.addProperty("goods_attr", l.attrStr);
            g.addProperty("goods_price", ShopData.yuan(l.price));
            g.addProperty("total_num", l.count);
            g.addProperty("total_pay_price", ShopData.yuan(l.price * l.count));
            JsonObject sku = new JsonObject();
            sku.add("image", file(l.image));
            g.add("sku", sku);
            JsonObject rush = new JsonObject();
            rush.addProperty("if_rush", "0");
            g.add("goods", rush);
            goods.add(g);
        }
        r.add("goods", goods);
        r.add("gift", new JsonArray());
        r.add("extract_shop", store(ShopServer.data.shop(o.shopId)));
        if (o.address != null) {
            r.add("address", address(o.address));
        }
        JsonObject d = new JsonObject();
        d.add("order", r);
        return d;
    }

    /** A shop as the store page reads it, with its door pictures. */
    private static JsonElement storeDetail(ShopState.User u, Map<String, String> p) {
        JsonObject shop = ShopServer.data.shop(count(p, "store_id"));
        if (shop == null) {
            throw new Refused(101, "门店不存在");
        }
        JsonObject d = store(shop);
        d.addProperty("customer_number", ShopData.str(shop, "contactMobile"));
        d.addProperty("url", "");
        JsonArray images = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("doorImages")) {
            images.add(file(ShopData.img(e.getAsString())));
        }
        d.add("images", images);
        return d;
    }

    /** Starts paying a group order, as goPay does for the others. */
    private static JsonElement sharingPay(ShopState.User u, Map<String, String> p) {
        myOrder(u, p.getOrDefault("order_id", ""), true);
        Map<String, String> q = new HashMap<>(p);
        q.put("order_ids", p.get("order_id"));
        return goPay(u, q);
    }

    /** Sends an SMS code to a signed-up mobile (scene 1: SMS sign-in, 2: forgotten password or sign-in). */
    private static JsonElement sendCode(ShopState.User u, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (ShopServer.state.userByMobile(mobile) == null) {
            throw new Refused(101, "该手机号未注册");
        }
        String code = ShopServer.state.digits(6);
        ShopServer.state.smsOutbox.put(mobile, code);
        ShopServer.state.smsOutbox.put(mobile + "/older", code);
        return null;
    }

    /** The user whose mobile got this SMS code; the code is used up. */
    static ShopState.User byCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String sent = ShopServer.state.smsOutbox.get(mobile + "/older");
        ShopState.User u = ShopServer.state.userByMobile(mobile);
        if (u == null || sent == null || !sent.equals(p.getOrDefault("code", "").trim())) {
            throw new Refused(101, "验证码错误");
        }
        ShopServer.state.smsOutbox.remove(mobile + "/older");
        return u;
    }

    /** Signs in with mobile and password (sent as typed). */
    private static JsonElement login(ShopState.User none, Map<String, String> p) {
        ShopState.User u = ShopServer.state.userByMobile(p.getOrDefault("mobile", ""));
        if (u == null || !u.passwordMd5.equals(Md5.hex(p.getOrDefault("password", "")))) {
            throw new Refused(101, "手机号或密码错误");
        }
        return session(u);
    }

    /** Signs in with mobile and SMS code. */
    private static JsonElement quickLogin(ShopState.User none, Map<String, String> p) {
        return session(byCode(p));
    }

    /** Sets a new password with the SMS code and signs the user in. */
    private static JsonElement forgetPass(ShopState.User none, Map<String, String> p) {
        ShopState.User u = byCode(p);
        u.passwordMd5 = Md5.hex(p.getOrDefault("password", ""));
        return session(u);
    }

    /** A new token for the user and the account fields BaseActivity.initUserInfo keeps. */
    private static JsonElement session(ShopState.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.userId);
        d.addProperty("token", ShopServer.state.newToken(u));
        d.addProperty("nickName", u.name);
        d.addProperty("avatarUrl", ShopData.img(u.avatar));
        d.addProperty("mobile", u.mobile);
        d.addProperty("invitation", u.inviteCode);
        d.addProperty("payPass", wallet(u).payPassMd5.isEmpty() ? "" : "1");
        d.addProperty("wx_unionid", u.openId);
        return d;
    }

    /** The user's shipping addresses (those of the market API) and the id of the default one. */
    private static JsonElement addresses(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        String defaultId = "";
        for (JsonObject a : u.addresses) {
            String id = ShopData.str(a, "id");
            if (ShopData.num(a, "isDefault") == 1) {
                defaultId = id;
            }
            JsonObject o = address(a);
            o.addProperty("id", id);
            o.addProperty("address_id", id);
            o.addProperty("default_id", ShopData.num(a, "isDefault"));
            o.addProperty("province_id", ShopData.str(a, "provinceId"));
            o.addProperty("city_id", ShopData.str(a, "cityId"));
            o.addProperty("region_id", ShopData.str(a, "regionId"));
            all.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("default_id", defaultId);
        d.add("list", page(all, p));
        return d;
    }

    private static JsonObject address(ShopState.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (ShopData.str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new Refused(101, "地址不存在");
    }

    private static JsonElement deleteAddress(ShopState.User u, Map<String, String> p) {
        u.addresses.remove(address(u, p.getOrDefault("address_id", "")));
        return null;
    }

    private static JsonElement defaultAddress(ShopState.User u, Map<String, String> p) {
        JsonObject chosen = address(u, p.getOrDefault("address_id", ""));
        for (JsonObject a : u.addresses) {
            a.addProperty("isDefault", a == chosen ? 1 : 0);
        }
        return null;
    }

    /** Member state (the card held, OlderUserApi.heldCard) and the points total. */
    private static JsonElement cardState(ShopState.User u, Map<String, String> p) {
        JsonObject d = new JsonObject();
        OlderUserApi.heldCard(u, p, d);
        d.addProperty("name", u.name);
        d.addProperty("score", String.valueOf(u.beans));
        return d;
    }

    /** The points log, newest first, from the bean flow, with the balance before and after each line. */
    private static JsonElement scoreLog(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        long after = u.beans;
        for (JsonObject f : u.beanFlow) {
            int bean = Integer.parseInt(ShopData.str(f, "bean"));
            boolean in = ShopData.num(f, "paymentType") == 1;
            long before = in ? after - bean : after + bean;
            JsonObject o = new JsonObject();
            o.addProperty("memo", memo(ShopData.num(f, "flowType")));
            o.addProperty("score", String.valueOf(bean));
            o.addProperty("before", before);
            o.addProperty("after", after);
            o.addProperty("createtime", String.valueOf(seconds(ShopData.str(f, "createTime"))));
            all.add(o);
            after = before;
        }
        return page(all, p);
    }

    private static String memo(int flowType) {
        switch (flowType) {
            case 1:
                return "订单抵扣";
            case 2:
                return "订单退回";
            case 4:
                return "迪豆兑换";
            default:
                return "每日签到";
        }
    }

    /** The days of the asked month (yyyy-MM) the user signed in on, and the rule. */
    private static JsonElement signInfo(ShopState.User u, Map<String, String> p) {
        String month = p.getOrDefault("month", "");
        JsonArray days = new JsonArray();
        for (String day : days(u)) {
            if (day.startsWith(month)) {
                days.add(day);
            }
        }
        JsonObject d = new JsonObject();
        d.add("days", days);
        d.addProperty("rule", RULE);
        return d;
    }

    /** Signs in for today once: gives the beans and notes them in the bean flow. */
    private static JsonElement sign(ShopState.User u, Map<String, String> p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!days(u).add(today)) {
            throw new Refused(101, "今日已签到");
        }
        u.beans += SIGN_BEANS;
        MineApi.beanFlow(u, SIGN_BEANS, 1, 3);
        JsonObject d = new JsonObject();
        d.addProperty("score", String.valueOf(SIGN_BEANS));
        return d;
    }

    /** The catalogue's top categories, as the points mall's menu and the store application's categories. */
    static JsonElement categories(ShopState.User u, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject c : ShopServer.data.objects("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(c, "id"));
            o.addProperty("name", ShopData.str(c, "name"));
            o.addProperty("thumb", ShopData.img(ShopData.str(c, "logo")));
            o.addProperty("image", ShopData.img(ShopData.str(c, "logo")));
            out.add(o);
        }
        return out;
    }

    /** The catalogue's banners, as the points mall's. */
    private static JsonElement banners(ShopState.User u, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : ShopServer.data.objects("banners")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", ShopData.str(b, "name"));
            o.addProperty("thumb", ShopData.img(ShopData.str(b, "imageUrl")));
            out.add(o);
        }
        return out;
    }

    /** The catalogue's banners for a slot (position): at 1 a bare list, at the others {"images": [...]}, as the app reads them. */
    private static void slotBanners(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        JsonElement reply = banners(null, p);
        if (!"1".equals(p.get("position"))) {
            JsonObject o = new JsonObject();
            o.add("images", reply);
            reply = o;
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The top category a goods' category belongs to. */
    private static String topCategory(String categoryId) {
        for (JsonObject c : ShopServer.data.objects("categories")) {
            if (ShopData.str(c, "id").equals(categoryId)) {
                return categoryId;
            }
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (ShopData.str(child.getAsJsonObject(), "id").equals(categoryId)) {
                    return ShopData.str(c, "id");
                }
            }
        }
        return "";
    }

    /**
     * Goods to exchange for points: the catalogue's goods at 10 beans a yuan of their lowest price;
     * with category_id, those of that top category.
     */
    private static JsonElement goods(ShopState.User u, Map<String, String> p) {
        JsonArray all = new JsonArray();
        String category = p.getOrDefault("category_id", "");
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (!category.isEmpty() && !topCategory(ShopData.str(g, "categoryId")).equals(category)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", ShopData.str(g, "spuNo"));
            o.addProperty("name", ShopData.str(g, "productName"));
            o.addProperty("thumb", ShopData.firstImage(g));
            o.addProperty("scoreprice", String.valueOf(ShopData.minPrice(g, "price") / 10));
            o.addProperty("rule", ShopData.str(g, "productSubTitle"));
            all.add(o);
        }
        return page(all, p);
    }

    private static JsonElement goodsDetail(ShopState.User u, Map<String, String> p) {
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "spuNo").equals(p.get("good_id"))) {
                long price = ShopData.minPrice(g, "price");
                JsonObject o = new JsonObject();
                o.addProperty("id", ShopData.str(g, "spuNo"));
                o.addProperty("name", ShopData.str(g, "productName"));
                o.addProperty("thumb", ShopData.firstImage(g));
                o.addProperty("money", ShopData.yuan(price));
                o.addProperty("scoreprice", String.valueOf(price / 10));
                o.addProperty("body", "<p>" + ShopData.str(g, "productSubTitle") + "</p>");
                o.addProperty("stock", String.valueOf(ShopData.stock(g)));
                o.addProperty("usenum", "0");
                o.addProperty("max_buy_number", "1");
                o.addProperty("total_num", String.valueOf(ShopData.stock(g)));
                return o;
            }
        }
        throw new Refused(101, "商品不存在");
    }

    /** The spec id the goods page joins from a sku's attribute values ("11_21"). */
    private static String specSkuId(JsonObject sku) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement v : sku.getAsJsonArray("values")) {
            sb.append(sb.length() > 0 ? "_" : "").append(v.getAsString());
        }
        return sb.toString();
    }

    private static JsonObject skuForm(JsonObject g, JsonObject sku, JsonObject into) {
        into.addProperty("goods_price", ShopData.str(sku, "price"));
        into.addProperty("line_price", ShopData.str(sku, "markPrice"));
        into.addProperty("rush_price", g.has("seckillPrice") ? ShopData.str(g, "seckillPrice") : ShopData.str(sku, "price"));
        into.addProperty("sharing_price", g.has("groupPrice") ? ShopData.str(g, "groupPrice") : ShopData.str(sku, "price"));
        into.addProperty("stock_num", String.valueOf(ShopData.num(sku, "stock")));
        return into;
    }

    /** A goods as the older goods lists read it. */
    private static JsonObject listGoods(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", ShopData.str(g, "spuNo"));
        o.addProperty("goods_name", ShopData.str(g, "productName"));
        o.addProperty("selling_point", ShopData.str(g, "productSubTitle"));
        o.addProperty("goods_min_price", ShopData.yuan(ShopData.minPrice(g, "price")));
        o.addProperty("goods_sales", ShopData.str(g, "sales"));
        o.addProperty("is_self_support", "1");
        o.addProperty("store_id", ShopData.str(g, "shopId"));
        o.addProperty("s_id", ShopData.str(g, "shopId"));
        JsonArray images = new JsonArray();
        images.add(file(ShopData.firstImage(g)));
        o.add("image", images);
        return o;
    }

    private static JsonObject goodsPage(JsonArray all, Map<String, String> p) {
        return listed(all, p);
    }

    /** The shop's goods, of a category (top or its own) and with a word in the name when asked. */
    private static JsonElement goodsList(ShopState.User u, Map<String, String> p) {
        String category = p.getOrDefault("category_id", "");
        String search = p.getOrDefault("search", "");
        JsonArray all = new JsonArray();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            String c = ShopData.str(g, "categoryId");
            if ((category.isEmpty() || category.equals(c) || category.equals(topCategory(c))) && ShopData.str(g, "productName").contains(search)) {
                all.add(listGoods(g));
            }
        }
        return goodsPage(all, p);
    }

    /** Goods to suggest under the cart: those of the cart's categories not in it, or with an empty cart all. */
    private static JsonElement related(ShopState.User u, Map<String, String> p) {
        Set<String> inCart = new java.util.HashSet<>();
        Set<String> tops = new java.util.HashSet<>();
        for (ShopState.CartLine l : u.cart) {
            inCart.add(l.spuNo);
            tops.add(topCategory(ShopData.str(goodsBySpu(l.spuNo), "categoryId")));
        }
        JsonArray all = new JsonArray();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (!inCart.contains(ShopData.str(g, "spuNo")) && (tops.isEmpty() || tops.contains(topCategory(ShopData.str(g, "categoryId"))))) {
                all.add(listGoods(g));
            }
        }
        return goodsPage(all, p);
    }

    /**
     * A goods' reviews (goods_id), newest first: the counts by rating and a page of those of the
     * rating asked (scoreType 10 good: 4 or 5 stars, 20 middling: 3, 30 poor: fewer; -1 or none all).
     */
    private static JsonObject comments(ShopState.User u, Map<String, String> p) {
        String type = p.getOrDefault("scoreType", "-1");
        int[] n = new int[4];
        JsonArray all = new JsonArray();
        List<JsonObject> reviews = new ArrayList<>(ShopServer.state.comments(p.getOrDefault("goods_id", "")));
        java.util.Collections.reverse(reviews);
        for (JsonObject cm : reviews) {
            int stars = ShopData.num(cm, "shopStar");
            int score = stars >= 4 ? 10 : stars == 3 ? 20 : 30;
            n[0]++;
            n[score / 10]++;
            if (!type.equals("-1") && !type.equals(String.valueOf(score))) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("nickName", ShopData.str(cm, "userName"));
            user.addProperty("avatarUrl", ShopData.img(ShopData.str(cm, "userAvatar")));
            JsonArray images = new JsonArray();
            for (String image : ShopData.str(cm, "image").split(",")) {
                if (!image.isEmpty()) {
                    images.add(file(ShopData.img(image)));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("content", ShopData.str(cm, "content"));
            o.addProperty("create_time", ShopData.str(cm, "commentTime"));
            o.addProperty("score", String.valueOf(score));
            o.add("user", user);
            o.add("image", images);
            all.add(o);
        }
        JsonObject total = new JsonObject();
        String[] names = {"all", "praise", "review", "negative"};
        for (int i = 0; i < names.length; i++) {
            total.addProperty(names[i], String.valueOf(n[i]));
        }
        JsonObject d = goodsPage(all, p);
        d.add("total", total);
        return d;
    }

    /** The older goods page (plain or group): the goods, its skus and specs, and its shop. */
    private static JsonElement shopGoodsDetail(ShopState.User u, Map<String, String> p) {
        JsonObject g = goodsBySpu(p.getOrDefault("goods_id", ""));
        JsonObject shop = ShopServer.data.shop(ShopData.num(g, "shopId"));
        JsonObject detail = listGoods(g);
        detail.addProperty("category_id", ShopData.str(g, "categoryId"));
        detail.addProperty("enterprise_id", ShopData.str(shop, "companyId"));
        detail.addProperty("people", g.has("groupNumber") ? ShopData.str(g, "groupNumber") : "0");
        detail.addProperty("if_rush", "0");
        detail.addProperty("rush_end_time", "");
        detail.addProperty("freight_payer", "1");
        detail.addProperty("post_fee", "0.00");
        detail.addProperty("content", "<p>" + ShopData.str(g, "productSubTitle") + "</p>");
        detail.addProperty("content_specifications", "<p>" + ShopData.attrStr(g, ShopData.firstSku(g)) + "</p>");
        detail.addProperty("content_packing", "");
        JsonArray skus = new JsonArray();
        JsonArray specList = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject s = skuForm(g, sku, new JsonObject());
            s.addProperty("spec_sku_id", ShopData.str(sku, "skuNo"));
            s.add("image", file(ShopData.firstImage(g)));
            skus.add(s);
            JsonObject form = skuForm(g, sku, new JsonObject());
            form.addProperty("image_path", ShopData.firstImage(g));
            JsonObject spec = new JsonObject();
            spec.addProperty("spec_sku_id", specSkuId(sku));
            spec.add("form", form);
            specList.add(spec);
        }
        detail.add("sku", skus);
        detail.add("goods_attr", new JsonArray());
        Map<String, String> q = new HashMap<>();
        q.put("goods_id", ShopData.str(g, "spuNo"));
        JsonObject reviews = comments(u, q);
        JsonArray latest = new JsonArray();
        for (JsonElement e : reviews.getAsJsonObject("list").getAsJsonArray("data")) {
            if (latest.size() < 2) {
                latest.add(e);
            }
        }
        detail.addProperty("comment_data_count", reviews.getAsJsonObject("total").get("all").getAsInt());
        detail.add("comment_data", latest);
        detail.add("guarantee_con", new JsonArray());
        JsonArray attrs = new JsonArray();
        for (JsonElement a : g.getAsJsonArray("attrs")) {
            JsonObject attr = new JsonObject();
            attr.addProperty("group_name", ShopData.str(a.getAsJsonObject(), "name"));
            JsonArray items = new JsonArray();
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("child")) {
                JsonObject item = new JsonObject();
                item.addProperty("item_id", ShopData.str(c.getAsJsonObject(), "id"));
                item.addProperty("spec_value", ShopData.str(c.getAsJsonObject(), "name"));
                items.add(item);
            }
            attr.add("spec_items", items);
            attrs.add(attr);
        }
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        JsonObject st = store(shop);
        st.addProperty("customer_number", ShopData.str(shop, "contactMobile").isEmpty() ? "暂无电话" : ShopData.str(shop, "contactMobile"));
        // The shop's goods, those the data marks new, and the stars of their reviews (one rating a
        // review, for the shop as a whole: it stands for all three rates; a shop not yet rated has 5.0).
        List<JsonObject> shopGoods = ShopServer.data.goodsOfShop(ShopData.num(g, "shopId"));
        int newCount = 0;
        int stars = 0;
        int reviewCount = 0;
        for (JsonObject other : shopGoods) {
            newCount += other.getAsJsonArray("sections").contains(new JsonPrimitive("new")) ? 1 : 0;
            for (JsonObject review : ShopServer.state.comments(ShopData.str(other, "spuNo"))) {
                stars += ShopData.num(review, "shopStar");
                reviewCount++;
            }
        }
        st.addProperty("goods_count", String.valueOf(shopGoods.size()));
        st.addProperty("new_goods_count", String.valueOf(newCount));
        st.addProperty("fans", String.valueOf(ShopData.num(shop, "forkNum") + (HomeApi.followed(u, shop) ? 1 : 0)));
        for (String rate : new String[] {"service_rate", "logistics_rate", "goods_rate"}) {
            st.addProperty(rate, reviewCount == 0 ? "5.0" : String.format(Locale.ROOT, "%.1f", (double) stars / reviewCount));
        }
        d.add("store", st);
        if (attrs.size() > 0) {
            JsonObject spec = new JsonObject();
            spec.add("spec_attr", attrs);
            spec.add("spec_list", specList);
            d.add("specData", spec);
        }
        d.add("cardData", new JsonArray());
        d.add("activeList", new JsonArray());
        return d;
    }

    /** The user's wallet; the balance starts at the data file's. */
    static Wallet wallet(ShopState.User u) {
        return wallets.computeIfAbsent(u, k -> {
            Wallet w = new Wallet();
            for (JsonObject d : ShopServer.data.objects("users")) {
                if (ShopData.str(d, "mobile").equals(u.mobile)) {
                    w.balance = ShopData.cents(ShopData.str(d, "balance"));
                }
            }
            return w;
        });
    }

    private static JsonObject goodsBySpu(String spuNo) {
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "spuNo").equals(spuNo)) {
                return g;
            }
        }
        throw new Refused(101, "商品不存在");
    }

    private static int count(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Exchanges points goods: takes the beans (the goods' points price times the number) and the
     * stock of its cheapest spec, and makes a points order to the chosen address, awaiting dispatch.
     */
    private static JsonElement exchange(ShopState.User u, Map<String, String> p) {
        JsonObject g = goodsBySpu(p.getOrDefault("integral_goods_id", ""));
        JsonObject address = address(u, p.getOrDefault("address_id", ""));
        int num = count(p, "num");
        JsonObject sku = null;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            if (sku == null || ShopData.cents(ShopData.str(e.getAsJsonObject(), "price")) < ShopData.cents(ShopData.str(sku, "price"))) {
                sku = e.getAsJsonObject();
            }
        }
        if (num < 1 || sku == null || ShopData.num(sku, "stock") < num) {
            throw new Refused(101, "库存不足");
        }
        long each = ShopData.minPrice(g, "price") / 10;
        long total = each * num;
        if (u.beans < total) {
            throw new Refused(101, "迪豆不足");
        }
        u.beans -= total;
        sku.addProperty("stock", ShopData.num(sku, "stock") - num);
        MineApi.beanFlow(u, (int) total, 2, 4);
        JsonObject line = new JsonObject();
        line.addProperty("goods_name", ShopData.str(g, "productName"));
        line.addProperty("goods_thumb", ShopData.firstImage(g));
        line.addProperty("score", String.valueOf(each));
        line.addProperty("buy_num", String.valueOf(num));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "E" + ShopServer.state.nextId());
        o.addProperty("status", "1");
        o.addProperty("trade_score", String.valueOf(total));
        o.addProperty("score_total", String.valueOf(total));
        o.addProperty("createtime", String.valueOf(new Date().getTime() / 1000));
        o.addProperty("memo", p.getOrDefault("other", ""));
        o.addProperty("address_id", ShopData.str(address, "id"));
        o.add("get_order_goods", lines);
        wallet(u).exchanges.add(0, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", ShopData.str(o, "order_id"));
        return d;
    }

    /** The user's points orders, newest first; status "" all, else those of that status. */
    private static JsonElement exchanges(ShopState.User u, Map<String, String> p) {
        String status = p.getOrDefault("status", "");
        JsonArray all = new JsonArray();
        for (JsonObject o : wallet(u).exchanges) {
            if (status.isEmpty() || ShopData.str(o, "status").equals(status)) {
                all.add(o);
            }
        }
        return page(all, p);
    }

    /**
     * Without cashType: the balance and the withdrawal terms. With it: checks the pay password, the
     * amount and the payout account of that type, and takes the amount from the balance.
     */
    private static JsonElement cash(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        String type = p.getOrDefault("cashType", "");
        if (!type.isEmpty()) {
            if (w.payPassMd5.isEmpty()) {
                throw new Refused(101, "请先设置支付密码");
            }
            if (!w.payPassMd5.equals(Md5.hex(p.getOrDefault("payPass", "")))) {
                throw new Refused(101, "支付密码错误");
            }
            long money;
            try {
                money = ShopData.cents(p.getOrDefault("money", ""));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) {
                throw new Refused(101, "请输入正确的提现金额");
            }
            if (money > w.balance) {
                throw new Refused(101, "余额不足");
            }
            String account;
            switch (type) {
                case "alipay":
                    account = w.aliAccount;
                    break;
                case "wx":
                    account = u.openId;
                    break;
                case "bank":
                    account = OlderUserApi.cardNumber(u, p.getOrDefault("bank_id", ""));
                    break;
                default:
                    throw new Refused(101, "请先选择银行卡");
            }
            if (account.isEmpty()) {
                throw new Refused(101, "提现账户未绑定");
            }
            w.balance -= money;
            JsonObject c = new JsonObject();
            c.addProperty("cashType", type);
            c.addProperty("account", account);
            c.addProperty("money", ShopData.yuan(money));
            c.addProperty("is_big", p.getOrDefault("is_big", "0"));
            c.addProperty("createtime", String.valueOf(new Date().getTime() / 1000));
            w.cashes.add(0, c);
            return c;
        }
        JsonObject d = new JsonObject();
        d.addProperty("balance", ShopData.yuan(w.balance));
        d.addProperty("service_charge", "0");
        d.addProperty("payment_date", "提现申请后 1-3 个工作日到账");
        d.addProperty("big_cash_explain", "单笔 5 万元以上请选大额提现");
        return d;
    }

    /**
     * Account changes the older screens post: type charge_code sets the pay password (with an SMS
     * code to the user's mobile); realname_auth records the real name and ID card number once.
     */
    private static JsonElement saveUserInfo(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        switch (p.getOrDefault("type", "")) {
            case "charge_code": {
                if (byCode(p) != u) {
                    throw new Refused(101, "验证码错误");
                }
                String pass = p.getOrDefault("password", "");
                if (!pass.matches("\\d{6}")) {
                    throw new Refused(101, "请输入6位数字支付密码");
                }
                w.payPassMd5 = Md5.hex(pass);
                return null;
            }
            case "realname_auth":
                if (!w.realName.isEmpty()) {
                    throw new Refused(101, "已实名认证");
                }
                if (p.getOrDefault("realname", "").isEmpty() || p.getOrDefault("value", "").isEmpty()) {
                    throw new Refused(101, "请填写姓名和身份证号");
                }
                w.realName = p.get("realname");
                w.idCard = p.get("value");
                return null;
            case "headpic": {
                String path = "/img/upload/" + p.getOrDefault("value", "") + ".png";
                if (!ShopServer.state.uploads.containsKey(path)) {
                    throw new Refused(101, "请先上传头像");
                }
                u.avatar = path;
                JsonObject d = new JsonObject();
                d.addProperty("avatarUrl", ShopData.img(path));
                return d;
            }
            default:
                throw new Refused(101, "不支持的修改");
        }
    }

    /** The older upload: the picture sent as iFile is kept; its id and url go back. */
    private static JsonElement upload(ShopState.User u, Map<String, String> p) {
        String path = p.getOrDefault("iFile", "");
        if (!ShopServer.state.uploads.containsKey(path)) {
            throw new Refused(101, "没有上传文件");
        }
        JsonObject d = new JsonObject();
        d.addProperty("file_id", path.substring("/img/upload/".length(), path.length() - ".png".length()));
        d.addProperty("file_path", ShopData.img(path));
        return d;
    }

    /** Binds the Alipay account (or a bank card, OlderUserApi) payouts go to, under the real name the user verified. */
    private static JsonElement bindAccount(ShopState.User u, Map<String, String> p) {
        Wallet w = wallet(u);
        if ("bank".equals(p.get("type"))) {
            return OlderUserApi.bind(u, p);
        }
        if (!"alipay".equals(p.get("type"))) {
            throw new Refused(101, "暂不支持该账户类型");
        }
        if (w.realName.isEmpty() || !w.realName.equals(p.get("realname"))) {
            throw new Refused(101, "请先实名认证");
        }
        if (!w.aliAccount.isEmpty()) {
            throw new Refused(101, "支付宝已绑定");
        }
        if (p.getOrDefault("account_number", "").trim().isEmpty()) {
            throw new Refused(101, "请输入支付宝账号");
        }
        w.aliAccount = p.get("account_number").trim();
        return null;
    }

    /**
     * Starts paying the user's unpaid orders (ids joined by commas): pay at the shop (60) leaves them
     * to be paid there; Alipay (30) and WeChat (20) get the order to hand to their SDK. Nothing
     * here marks an order paid: the payment service does (ShopServer.payOrder).
     */
    private static JsonElement goPay(ShopState.User u, Map<String, String> p) {
        long total = 0;
        StringBuilder nos = new StringBuilder();
        List<ShopState.Order> orders = new ArrayList<>();
        for (String id : p.getOrDefault("order_ids", "").split(",")) {
            ShopState.Order o = ShopServer.state.order(id.trim());
            if (o == null || !o.userId.equals(u.userId)) {
                throw new Refused(101, "订单不存在");
            }
            if (o.status != 1) {
                throw new Refused(101, "订单状态已改变");
            }
            orders.add(o);
            total += o.payAmount;
            nos.append(nos.length() == 0 ? "" : ",").append(o.orderNo);
        }
        JsonObject d = new JsonObject();
        switch (p.getOrDefault("pay_type", "")) {
            case "60":
                break;
            case "30":
                d.addProperty("payment", "out_trade_no=" + nos + "&total_amount=" + ShopData.yuan(total) + "&subject=" + nos);
                break;
            case "20": {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-stand-in");
                wx.addProperty("partnerid", "stand-in");
                wx.addProperty("prepayid", "wx" + nos.toString().replace(",", ""));
                wx.addProperty("timestamp", String.valueOf(new Date().getTime() / 1000));
                wx.addProperty("noncestr", ShopServer.state.digits(16));
                wx.addProperty("sign", Md5.hex(nos + ShopData.yuan(total)));
                d.add("wechat", wx);
                break;
            }
            default:
                throw new Refused(101, "暂不支持该支付方式");
        }
        for (ShopState.Order o : orders) {
            o.payStarted = true;
        }
        return d;
    }

    private static Set<String> days(ShopState.User u) {
        return signDays.computeIfAbsent(u, k -> new TreeSet<>());
    }

    /** One page of all as the older lists answer it: {list: {data: [...]}}. */
    static JsonObject listed(JsonArray all, Map<String, String> p) {
        JsonObject list = new JsonObject();
        list.add("data", page(all, p));
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
            // first page
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static void context(HttpServer http, String path, Handler h) {
        context(http, path, h, true);
    }

    static void context(HttpServer http, String path, Handler h, boolean signedIn) {
        http.createContext(path, ex -> serve(ex, path, h, signedIn));
    }

    /** A path whose GET reads and whose POST acts. */
    static void context(HttpServer http, String path, Handler get, Handler post) {
        http.createContext(path, ex -> serve(ex, path, "POST".equals(ex.getRequestMethod()) ? post : get, true));
    }

    private static void serve(HttpExchange ex, String path, Handler h, boolean signedIn) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            if (!ex.getRequestURI().getRawPath().equals(path)) {
                throw new Refused(404, "接口不存在");
            }
            Map<String, String> p = params(ex);
            JsonElement data;
            synchronized (ShopServer.class) {
                ShopState.User u = ShopServer.state.tokens.get(p.getOrDefault("token", ""));
                if (u == null && signedIn) {
                    throw new Refused(109, "当前未登录或登录已超时");
                }
                data = h.handle(u, p);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "操作成功");
            if (data == null) {
                data = new JsonObject();
            }
            reply.add("data", data);
        } catch (Refused e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        byte[] bytes = ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query and form parameters of a request; a file of a multipart form is kept as an upload, its /img/ path the value. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        if (!parts(ex.getRequestHeaders().getFirst("Content-Type"), body.toByteArray(), p)) {
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /** The parts of a multipart form (false when the body is none): a text part as it is, a file part kept as an upload under its /img/ path. */
    static boolean parts(String type, byte[] raw, Map<String, String> into) {
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) {
            return false;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(boundary); at >= 0; at = text.indexOf(boundary, at + boundary.length())) {
            int head = text.indexOf("\r\n\r\n", at);
            int end = text.indexOf("\r\n" + boundary, at + boundary.length());
            int name = text.indexOf("; name=\"", at);
            if (head < 0 || end < head || name < 0 || name > head) {
                continue;
            }
            String key = new String(text.substring(name + 8, text.indexOf('"', name + 8)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(raw, head + 4, end);
            if (text.substring(at, head).contains("filename=")) {
                synchronized (ShopServer.class) {
                    String path = "/img/upload/" + ShopServer.state.nextId() + ".png";
                    ShopServer.state.uploads.put(path, value);
                    into.put(key, path);
                }
            } else {
                into.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
        return true;
    }

    /** An address as the older screens read it: name, phone, detail and its region. */
    static JsonObject address(JsonObject a) {
        JsonObject region = new JsonObject();
        region.addProperty("province", ShopData.str(a, "provinceName"));
        region.addProperty("city", ShopData.str(a, "cityName"));
        region.addProperty("region", ShopData.str(a, "regionName"));
        JsonObject o = new JsonObject();
        o.addProperty("name", ShopData.str(a, "name"));
        o.addProperty("phone", ShopData.str(a, "mobile"));
        o.addProperty("detail", ShopData.str(a, "supplement"));
        o.add("region", region);
        return o;
    }

    static void parse(String form, Map<String, String> into) throws IOException {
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
