// Stand-in for the shop's back end: the cart, checkout (confirm with sums, coupons and beans; submit
// an order from the chosen cart lines or a buy-now sku) and payment requests.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApi {

    private CartApi() {
    }

    private static ShopState st() {
        return ShopServer.state;
    }

    private static ShopData data() {
        return ShopServer.data;
    }

    /** One goods line of a checkout. */
    static final class Line {
        JsonObject goods;
        JsonObject sku;
        int count;
        int type = 1;
        int cartId;
        long price;
    }

    static void register() {
        ShopServer.post("/market-api/cart/v1/query", c -> cart(c.user()));
        ShopServer.post("/market-api/cart/v1/update", c -> {
            ShopState.User u = c.user();
            String skuNo = c.p("skuNo");
            JsonObject g = data().goodsOfSku(skuNo);
            if (g == null) {
                throw new ApiError("商品不存在或已下架");
            }
            int count = c.pInt("count", 1);
            ShopState.CartLine line = null;
            for (ShopState.CartLine l : u.cart) {
                if (l.skuNo.equals(skuNo)) {
                    line = l;
                }
            }
            if (count <= 0) {
                if (line != null) {
                    u.cart.remove(line);
                }
                return null;
            }
            if (count > ShopData.num(ShopData.sku(g, skuNo), "stock")) {
                throw new ApiError("库存不足");
            }
            if (line == null) {
                line = new ShopState.CartLine();
                line.cartId = st().nextId();
                line.spuNo = ShopData.str(g, "spuNo");
                line.skuNo = skuNo;
                line.type = c.pInt("productType", 1);
                u.cart.add(line);
                c.msg = "已加入购物车";
            }
            line.count = count;
            return null;
        });
        ShopServer.post("/market-api/cart/v1/empty", c -> {
            ShopState.User u = c.user();
            if (c.pInt("type", 2) == 1) {
                u.cart.clear();
            } else {
                List<String> ids = ids(c.p("cardIdStr"));
                Iterator<ShopState.CartLine> it = u.cart.iterator();
                while (it.hasNext()) {
                    if (ids.contains(String.valueOf(it.next().cartId))) {
                        it.remove();
                    }
                }
            }
            c.msg = "删除成功";
            return null;
        });
        ShopServer.post("/market-api/order/v2/confirm", c -> confirm(c, c.user()));
        ShopServer.post("/market-api/order/v1/confirm/verify", c -> {
            ShopState.User u = c.user();
            if (!"4".equals(c.p("productModel")) || c.p("groupNo").isEmpty()) {
                return new JsonPrimitive(true);
            }
            try {
                OrderApi.openGroup(c.p("groupNo"), u);
            } catch (ApiError e) {
                c.msg = e.getMessage();
                return new JsonPrimitive(false);
            }
            return new JsonPrimitive(true);
        });
        ShopServer.post("/market-api/coupon/v1/order/confirm", c -> {
            ShopState.User u = c.user();
            List<Line> lines = lines(c, u);
            long total = total(lines);
            JsonObject shop = data().shop(lines.get(0).goods.get("shopId").getAsInt());
            JsonArray out = new JsonArray();
            for (ShopState.UserCoupon uc : u.coupons) {
                if (couponAmount(uc, shop, total) >= 0) {
                    out.add(MineApi.coupon(uc));
                }
            }
            return out;
        });
        ShopServer.post("/market-api/order/v1/submit", CartApi::submit);

        ShopServer.post("/market-api/pay/v1/info", c -> {
            ShopState.Order o = OrderApi.myOrder(c, c.p("orderId"));
            JsonObject r = new JsonObject();
            r.addProperty("amount", ShopData.yuan(o.payAmount));
            r.addProperty("name", ShopData.str(data().shop(o.shopId), "shopName") + " 订单" + o.orderNo);
            return r;
        });
        ShopServer.post("/market-api/pay/v1/ali/prepare", c -> {
            ShopState.Order o = payable(c);
            o.payStarted = true;
            return new JsonPrimitive(ShopServer.baseUrl() + "/pay/alipay?orderId=" + o.orderId + "&amount=" + ShopData.yuan(o.payAmount));
        });
        ShopServer.post("/market-api/pay/v1/wx/prepare", c -> {
            ShopState.Order o = payable(c);
            o.payStarted = true;
            return new JsonPrimitive("prepay" + o.orderId);
        });
        ShopServer.post("/market-api/pay/v1/notify/status", c -> {
            ShopState.Order o = OrderApi.myOrder(c, c.p("orderId"));
            String s = o.status >= 2 ? "SUCCESS" : o.status == 0 ? "FAIL" : o.payStarted ? "DOING" : "WAIT";
            return new JsonPrimitive(s);
        });
    }

    private static ShopState.Order payable(Call c) {
        ShopState.Order o = OrderApi.myOrder(c, c.p("orderId"));
        if (o.status != 1) {
            throw new ApiError("订单不是待付款状态");
        }
        return o;
    }

    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The user's cart, grouped by shop in the order goods were added. */
    private static JsonArray cart(ShopState.User u) {
        Map<Integer, JsonArray> byShop = new LinkedHashMap<>();
        for (ShopState.CartLine l : u.cart) {
            JsonObject g = data().goods(l.spuNo);
            JsonObject sku = ShopData.sku(g, l.skuNo);
            int shopId = g.get("shopId").getAsInt();
            if (!byShop.containsKey(shopId)) {
                byShop.put(shopId, new JsonArray());
            }
            long price = ShopData.cents(ShopData.str(sku, "price"));
            long mark = ShopData.cents(ShopData.str(sku, "markPrice"));
            int stock = ShopData.num(sku, "stock");
            JsonObject p = new JsonObject();
            p.addProperty("cartId", l.cartId);
            p.addProperty("type", l.type);
            p.addProperty("count", l.count);
            p.addProperty("productName", ShopData.str(g, "productName"));
            p.addProperty("productSubTitle", ShopData.str(g, "productSubTitle"));
            p.addProperty("image", ShopData.firstImage(g));
            p.addProperty("coverImage", ShopData.firstImage(g));
            p.addProperty("shopSpuNo", l.spuNo);
            p.addProperty("shopSkuNo", l.skuNo);
            p.addProperty("attrStr", ShopData.attrStr(g, sku));
            p.addProperty("stock", String.valueOf(stock));
            p.addProperty("price", price);
            p.addProperty("priceStr", ShopData.yuan(price));
            p.addProperty("markPrice", mark);
            p.addProperty("markPriceStr", ShopData.yuan(mark));
            p.addProperty("hasStock", stock > 0);
            p.addProperty("allowBuy", stock >= l.count);
            p.addProperty("errorMsg", stock >= l.count ? "" : "库存不足");
            byShop.get(shopId).add(p);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byShop.entrySet()) {
            JsonObject s = data().shop(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("shopId", e.getKey());
            o.addProperty("shopName", ShopData.str(s, "shopName"));
            o.addProperty("companyLogo", ShopData.img(ShopData.str(s, "companyLogo")));
            o.addProperty("startMoneyStr", ShopData.str(s, "startMoney"));
            o.addProperty("maxMoneyStr", ShopData.str(s, "maxMoney"));
            o.add("productArr", e.getValue());
            out.add(o);
        }
        return out;
    }

    /**
     * The goods a checkout is for: type 3 is cart lines (targetId: cart ids joined by commas); any
     * other type buys count of one sku now (targetId: a sku number, or a goods number for its first
     * sku). All lines must come from one shop.
     */
    static List<Line> lines(Call c, ShopState.User u) {
        List<Line> lines = new ArrayList<>();
        String target = c.p("targetId");
        String model = c.p("productModel");
        if (c.pInt("type", 0) == 3) {
            List<String> ids = ids(target);
            for (ShopState.CartLine l : u.cart) {
                if (ids.contains(String.valueOf(l.cartId))) {
                    Line line = new Line();
                    line.goods = data().goods(l.spuNo);
                    line.sku = ShopData.sku(line.goods, l.skuNo);
                    line.count = l.count;
                    line.type = l.type;
                    line.cartId = l.cartId;
                    lines.add(line);
                }
            }
            if (lines.size() != ids.size()) {
                throw new ApiError("购物车商品已变化，请刷新后重试");
            }
        } else {
            Line line = new Line();
            line.goods = data().goodsOfSku(target);
            if (line.goods != null) {
                line.sku = ShopData.sku(line.goods, target);
            } else {
                line.goods = HomeApi.goods(target);
                line.sku = ShopData.firstSku(line.goods);
            }
            line.count = Math.max(1, c.pInt("count", 1));
            line.type = Math.max(1, c.pInt("type", 1));
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw new ApiError("请选择要结算的商品");
        }
        int shopId = lines.get(0).goods.get("shopId").getAsInt();
        for (Line l : lines) {
            if (l.goods.get("shopId").getAsInt() != shopId) {
                throw new ApiError("请分店铺结算");
            }
            if (l.count > ShopData.num(l.sku, "stock")) {
                throw new ApiError(ShopData.str(l.goods, "productName") + " 库存不足");
            }
            l.price = ShopData.price(l.goods, l.sku, model);
        }
        return lines;
    }

    static long total(List<Line> lines) {
        long t = 0;
        for (Line l : lines) {
            t += l.price * l.count;
        }
        return t;
    }

    /** Beans the goods allow (10 beans are 1 yuan, up to each goods' percentage), at most the user's. */
    static int beans(List<Line> lines, ShopState.User u) {
        long b = 0;
        for (Line l : lines) {
            b += l.price * l.count * ShopData.num(l.goods, "didouRatio") / 1000;
        }
        return (int) Math.min(b, u.beans);
    }

    /** Delivery fee in whole yuan: none for pick-up or from the shop's free-delivery amount on. */
    static long freight(JsonObject shop, long total, String orderType) {
        if ("2".equals(orderType)) {
            return 0;
        }
        return ShopData.num(shop, "freight");
    }

    static long favourFreight(JsonObject shop, long total, String orderType) {
        long max = ShopData.cents(ShopData.str(shop, "maxMoney"));
        return max > 0 && total >= max ? freight(shop, total, orderType) * 100 : 0;
    }

    /** What a coupon takes off an order of this shop and total, in fen; -1 when it does not apply. */
    static long couponAmount(ShopState.UserCoupon uc, JsonObject shop, long total) {
        JsonObject t = uc.template;
        String company = ShopData.str(t, "companyId");
        if (uc.used || ShopData.str(t, "expireTime").compareTo(ShopState.now()) < 0
                || !(company.isEmpty() || "0".equals(company) || company.equals(ShopData.str(shop, "companyId")))) {
            return -1;
        }
        if (ShopData.num(t, "moneyType") == 2 && total < ShopData.cents(ShopData.str(t, "threshold"))) {
            return -1;
        }
        if (ShopData.num(t, "type") == 2) {
            return total * (100 - ShopData.num(t, "discount")) / 100;
        }
        return Math.min(total, ShopData.cents(ShopData.str(t, "price")));
    }

    static ShopState.UserCoupon userCoupon(ShopState.User u, String couponId) {
        for (ShopState.UserCoupon uc : u.coupons) {
            if (uc.couponId.equals(couponId)) {
                return uc;
            }
        }
        return null;
    }

    private static JsonObject confirm(Call c, ShopState.User u) {
        List<Line> lines = lines(c, u);
        JsonObject shop = data().shop(lines.get(0).goods.get("shopId").getAsInt());
        long total = total(lines);
        String couponId = c.p("couponId");
        long coupon = 0;
        if (!couponId.isEmpty()) {
            ShopState.UserCoupon uc = userCoupon(u, couponId);
            coupon = uc == null ? -1 : couponAmount(uc, shop, total);
            if (coupon < 0) {
                throw new ApiError("该优惠券不可用");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("targetId", c.p("targetId"));
        r.addProperty("type", c.pInt("type", 1));
        r.addProperty("count", c.pInt("count", 0));
        r.addProperty("productModel", c.p("productModel"));
        r.addProperty("couponId", couponId);
        r.addProperty("isLeader", c.p("isLeader").isEmpty() ? "0" : c.p("isLeader"));
        r.addProperty("groupNo", c.p("groupNo"));
        JsonObject info = data().shopCard(shop, ShopData.DEFAULT_LAT, ShopData.DEFAULT_LNG, HomeApi.followed(u, shop));
        r.add("shopInfo", info);
        String orderType = c.p("orderType");
        r.addProperty("freight", freight(shop, total, orderType));
        r.addProperty("basicsMoney", ShopData.yuan(favourFreight(shop, total, orderType)));
        r.addProperty("maxMoney", ShopData.str(shop, "maxMoney"));
        r.addProperty("redAmount", 0);
        r.addProperty("totalProductAmount", total);
        r.addProperty("totalProductAmountStr", ShopData.yuan(total));
        r.addProperty("totalCouponAmountStr", ShopData.yuan(coupon));
        r.addProperty("totalProductDidou", beans(lines, u));
        JsonArray products = new JsonArray();
        for (Line l : lines) {
            JsonObject p = new JsonObject();
            p.addProperty("count", l.count);
            p.addProperty("type", l.type);
            p.addProperty("hasGift", l.goods.has("gifts"));
            p.addProperty("shopId", l.goods.get("shopId").getAsInt());
            p.addProperty("shopSpuNo", ShopData.str(l.goods, "spuNo"));
            p.addProperty("shopSkuNo", ShopData.str(l.sku, "skuNo"));
            p.addProperty("spuAttr", ShopData.attrStr(l.goods, l.sku));
            p.addProperty("skuAttr", ShopData.attrStr(l.goods, l.sku));
            p.addProperty("attrStr", ShopData.attrStr(l.goods, l.sku));
            p.addProperty("didouRatio", ShopData.num(l.goods, "didouRatio"));
            p.addProperty("maxNumber", ShopData.num(l.sku, "stock"));
            p.addProperty("optimalNumber", l.count);
            p.addProperty("coverImage", ShopData.firstImage(l.goods));
            p.addProperty("image", ShopData.firstImage(l.goods));
            p.addProperty("productName", ShopData.str(l.goods, "productName"));
            p.addProperty("productSubTitle", ShopData.str(l.goods, "productSubTitle"));
            p.addProperty("price", l.price);
            p.addProperty("priceStr", ShopData.yuan(l.price));
            p.addProperty("totalPrice", l.price * l.count);
            p.addProperty("totalPriceStr", ShopData.yuan(l.price * l.count));
            products.add(p);
        }
        r.add("productArr", products);
        c.msg = "确认订单";
        return r;
    }

    /** Makes an order awaiting payment; cart lines it is made of leave the cart. Result: the order id. */
    private static JsonElement submit(Call c) {
        ShopState.User u = c.user();
        List<Line> lines = lines(c, u);
        JsonObject shop = data().shop(lines.get(0).goods.get("shopId").getAsInt());
        String orderType = c.p("orderType").isEmpty() ? "1" : c.p("orderType");
        ShopState.Order o = new ShopState.Order();
        o.orderType = Integer.parseInt(orderType);
        if (o.orderType == 1) {
            String addressId = c.p("addressId");
            for (JsonObject a : u.addresses) {
                if (ShopData.str(a, "id").equals(addressId)) {
                    o.address = a.deepCopy();
                }
            }
            if (o.address == null) {
                throw new ApiError("请选择收货地址");
            }
        }
        long total = total(lines);
        String couponId = c.p("couponId");
        ShopState.UserCoupon uc = null;
        if (!couponId.isEmpty()) {
            uc = userCoupon(u, couponId);
            o.couponAmount = uc == null ? -1 : couponAmount(uc, shop, total);
            if (o.couponAmount < 0) {
                throw new ApiError("该优惠券不可用");
            }
            o.couponId = couponId;
        }
        o.orderModel = c.p("productModel").isEmpty() ? "1" : c.p("productModel");
        if ("4".equals(o.orderModel)) {
            o.groupNo = "1".equals(c.p("isLeader")) || c.p("groupNo").isEmpty()
                    ? "G" + st().nextId() : OrderApi.openGroup(c.p("groupNo"), u).groupNo;
        }
        o.orderId = String.valueOf(st().nextId());
        o.orderNo = "DD" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.orderId;
        o.userId = u.userId;
        o.shopId = shop.get("shopId").getAsInt();
        o.productAmount = total;
        o.freight = freight(shop, total, orderType) * 100;
        o.favourFreight = favourFreight(shop, total, orderType);
        if ("1".equals(c.p("didouType"))) {
            o.didouBeans = beans(lines, u);
            o.didouAmount = o.didouBeans * 10L;
        }
        o.payAmount = Math.max(0, total + o.freight - o.favourFreight - o.couponAmount - o.didouAmount);
        o.remark = c.p("remark");
        o.customerMobile = c.p("customerMobile");
        o.consignee = c.p("consignee");
        o.bookTime = c.p("bookTime");
        o.needInvoice = c.pInt("needInvoice", 1);
        if (o.needInvoice == 2 && !c.p("invoiceStr").isEmpty()) {
            o.invoice = new JsonParser().parse(c.p("invoiceStr")).getAsJsonObject();
        }
        o.orderTime = ShopState.now();
        for (Line l : lines) {
            ShopState.OrderLine ol = new ShopState.OrderLine();
            ol.orderProductId = String.valueOf(st().nextId());
            ol.spuNo = ShopData.str(l.goods, "spuNo");
            ol.skuNo = ShopData.str(l.sku, "skuNo");
            ol.productName = ShopData.str(l.goods, "productName");
            ol.productSubTitle = ShopData.str(l.goods, "productSubTitle");
            ol.attrStr = ShopData.attrStr(l.goods, l.sku);
            ol.image = ShopData.firstImage(l.goods);
            ol.type = l.type;
            ol.price = l.price;
            ol.count = l.count;
            ol.didouRatio = ShopData.num(l.goods, "didouRatio");
            o.lines.add(ol);
            l.sku.addProperty("stock", ShopData.num(l.sku, "stock") - l.count);
        }
        // beans spent are spread over the lines by their amounts
        long left = o.didouAmount;
        for (int i = 0; i < o.lines.size(); i++) {
            ShopState.OrderLine ol = o.lines.get(i);
            ol.didouAmount = i == o.lines.size() - 1 ? left : total == 0 ? 0 : o.didouAmount * ol.price * ol.count / total;
            left -= ol.didouAmount;
        }
        if (uc != null) {
            uc.used = true;
        }
        if (o.didouBeans > 0) {
            u.beans -= o.didouBeans;
            MineApi.beanFlow(u, o.didouBeans, 2, 1);
        }
        List<String> cartIds = c.pInt("type", 0) == 3 ? ids(c.p("targetId")) : new ArrayList<String>();
        Iterator<ShopState.CartLine> it = u.cart.iterator();
        while (it.hasNext()) {
            if (cartIds.contains(String.valueOf(it.next().cartId))) {
                it.remove();
            }
        }
        st().orders.add(o);
        if ("4".equals(o.orderModel)) {
            OrderApi.joinGroup(o, lines.get(0).goods);
        }
        st().notice(o, "订单提交成功", "订单" + o.orderNo + "待支付￥" + ShopData.yuan(o.payAmount));
        c.msg = "下单成功";
        return new JsonPrimitive(o.orderId);
    }
}
