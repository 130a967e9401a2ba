// Stand-in for the shop's back end: the older API's store-owner calls that the store screens make
// through CPresenter/HttpClient (dashboard and store centre /dqlpapi/store.index/index, the pay QR code
// of an order, the customer lookup and special coupons of the coupon sender, verifying a pick-up code,
// reporting an order, store type and pay types, staff, and a user's application for a store with its
// categories and its status): form, query or multipart parameters
// with the token, reply {code (number), msg, data}. A user runs the shop whose "ownerMobile" is the
// user's mobile; the figures are counted from the orders and refunds of that shop. A user without a
// shop gets code 400 from the dashboard, or 201 while the application waits for review.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

final class StoreApi {

    private StoreApi() {
    }

    static void register(HttpServer http) {
        OlderApi.context(http, "/dqlpapi/store.index/index", (u, p) -> info(u, owner(u)));
        OlderApi.context(http, "/dqlpapi/store.order/payQrcode", StoreApi::payQrcode);
        OlderApi.context(http, "/dqlpapi/user/register_one", StoreApi::customer, false);
        OlderApi.context(http, "/dqlpapi/dxt/special_coupon", StoreApi::specialCoupons, false);
        OlderApi.context(http, "/dqlpapi/store.goods/lists", StoreApi::goods);
        OlderApi.context(http, "/dqlpapi/dxt/getinfo", StoreApi::sendCoupon);
        OlderApi.context(http, "/dqlpapi/store.index/margin", StoreApi::margin);
        OlderApi.context(http, "/dqlpapi/store.order/lists", StoreApi::orders);
        OlderApi.context(http, "/dqlpapi/store.order/detail", StoreApi::orderDetail);
        OlderApi.context(http, "/dqlpapi/dxt/Search_for_gift_certificates", StoreApi::gifts);
        OlderApi.context(http, "/dqlpapi/store.order/chargeOff", (u, p) -> detail(owner(u), byCode(u, p)), StoreApi::chargeOff);
        OlderApi.context(http, "/dqlpapi/store.order/commitMessage", StoreApi::report);
        OlderApi.context(http, "/dqlpapi/dxt/get_store_type", StoreApi::storeType);
        OlderApi.context(http, "/dqlpapi/dxt/get_storepayment", StoreApi::payTypes);
        OlderApi.context(http, "/dqlpapi/store.Staff/lists", StoreApi::staffList);
        OlderApi.context(http, "/dqlpapi/store.staff/add", StoreApi::addStaff);
        OlderApi.context(http, "/dqlpapi/store.staff/delete", StoreApi::deleteStaff);
        OlderApi.context(http, "/together/cate/getCate", StoreApi::categories);
        OlderApi.context(http, "/dqlpapi/store/authcenter", StoreApi::apply);
        OlderApi.context(http, "/dqlpapi/store/getStatus", StoreApi::applyStatus);
    }

    /** The store applications (开店申请) waiting for review, by the user who sent them. */
    private static final Map<ShopState.User, JsonObject> applications = new java.util.WeakHashMap<>();

    /** The pictures a store application carries, in the order the form asks for them, and what is said when one is missing. */
    private static final String[][] PICTURES = {{"card_positive_image", "请上传身份证正面照"}, {"card_back_image", "请上传身份证反面照"},
            {"head_card", "请上传手持身份证照"}, {"business_image", "请上传营业执照"}, {"licence", "请上传许可证"},
            {"shop_doorway_image", "请上传门头照"}, {"shop_interior_image", "请上传店内照"}};

    /** The categories a store is filed under (type store): the catalogue's top categories. */
    private static JsonElement categories(ShopState.User u, Map<String, String> p) {
        if (!"store".equals(p.get("type"))) {
            throw new OlderApi.Refused(101, "暂无分类");
        }
        return OlderApi.categories(u, p);
    }

    /** A user without a store applies for one with the form's fields and seven pictures; the application is kept for review. */
    private static JsonElement apply(ShopState.User u, Map<String, String> p) {
        if (ownShop(u) != null || applications.containsKey(u)) {
            throw new OlderApi.Refused(101, ownShop(u) != null ? "您已开通店铺" : "店铺资料审核中，请勿重复提交");
        }
        JsonObject a = new JsonObject();
        for (String[] picture : PICTURES) {
            String path = p.getOrDefault(picture[0], "");
            if (!ShopServer.state.uploads.containsKey(path)) {
                throw new OlderApi.Refused(101, picture[1]);
            }
            a.addProperty(picture[0], ShopData.img(path));
        }
        boolean known = false;
        for (JsonElement c : categories(u, java.util.Collections.singletonMap("type", "store")).getAsJsonArray()) {
            known |= ShopData.str(c.getAsJsonObject(), "name").equals(p.get("storecate"));
        }
        if (p.getOrDefault("merchant", "").trim().isEmpty()) {
            throw new OlderApi.Refused(101, "请输入店铺名称");
        } else if (!p.getOrDefault("number", "").matches("1[3-9]\\d{9}")) {
            throw new OlderApi.Refused(101, "请输入电话信息");
        } else if (p.getOrDefault("shop_address", "").trim().isEmpty()) {
            throw new OlderApi.Refused(101, "请输入详细地址");
        } else if (coordinate(p, "latitude") == 0 || coordinate(p, "longitude") == 0) {
            throw new OlderApi.Refused(101, "请点击地图选择详细地址");
        } else if (!known || !java.util.Arrays.asList("个体户", "企业").contains(p.get("buscate"))) {
            throw new OlderApi.Refused(101, "请选择店铺分类");
        }
        for (String field : new String[]{"enterprise_id", "merchant", "number", "latitude", "longitude", "shop_address", "storecity", "storecate", "buscate"}) {
            a.addProperty(field, p.getOrDefault(field, ""));
        }
        a.addProperty("apply_time", ShopState.now());
        applications.put(u, a);
        return null;
    }

    /** A coordinate sent as a number; 0 when it is none. */
    private static double coordinate(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(p.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Where the user's store application stands: status 11 while it waits for review. */
    private static JsonElement applyStatus(ShopState.User u, Map<String, String> p) {
        if (!applications.containsKey(u)) {
            throw new OlderApi.Refused(400, "您还未提交开店资料");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", "11");
        return d;
    }

    /** Reports of the orders the owner reported (提报): when, and with what. */
    private static final Map<ShopState.Order, JsonObject> reports = new java.util.WeakHashMap<>();

    /** The staff of each owner's store, in the order they were added. */
    private static final Map<ShopState.User, java.util.List<JsonObject>> staff = new java.util.WeakHashMap<>();

    /** The pick-up order (group order for type sharing_order) of the owner's store whose pick-up code is verify_code. */
    private static ShopState.Order byCode(ShopState.User u, Map<String, String> p) {
        int shopId = owner(u).get("shopId").getAsInt();
        String code = p.getOrDefault("verify_code", "").trim();
        boolean sharing = "sharing_order".equals(p.get("type"));
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.shopId == shopId && o.orderType == 2 && !code.isEmpty() && code.equals(o.writeOffCode) && sharing != o.groupNo.isEmpty()) {
                return o;
            }
        }
        throw new OlderApi.Refused(101, "核销码无效");
    }

    /** Hands a paid pick-up order over to the customer: it is picked up and completed. */
    private static JsonElement chargeOff(ShopState.User u, Map<String, String> p) {
        ShopState.Order o = byCode(u, p);
        if (o.status == 4) {
            throw new OlderApi.Refused(101, "该订单已核销");
        }
        if (o.status != 2 || (!o.groupNo.isEmpty() && groupOpen(o.groupNo)) || !ShopServer.state.ship(o.orderId)) {
            throw new OlderApi.Refused(101, "订单未支付或拼团未成功");
        }
        return null;
    }

    /** The owner reports (提报) a completed order of the store once, with the customer's mobile. */
    private static JsonElement report(ShopState.User u, Map<String, String> p) {
        ShopState.Order o = ownOrder(owner(u), p);
        if (o.status != 4 || reports.containsKey(o)) {
            throw new OlderApi.Refused(101, o.status != 4 ? "订单未完成" : "该订单已提报");
        }
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new OlderApi.Refused(101, "手机号格式不正确");
        }
        JsonObject r = new JsonObject();
        r.addProperty("create_time", ShopState.now());
        r.addProperty("describe", "客户手机：" + mobile);
        reports.put(o, r);
        return null;
    }

    /** Whether the owner's store sells the platform's goods (if_shangmao) and is on its first cooperation (store_type 1), from the data. */
    private static JsonElement storeType(ShopState.User u, Map<String, String> p) {
        JsonObject shop = owner(u);
        if (!ShopData.str(shop, "shopId").equals(p.get("store_id"))) {
            throw new OlderApi.Refused(101, "门店不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("if_shangmao", String.valueOf(ShopData.num(shop, "shangmao")));
        d.addProperty("store_type", String.valueOf(ShopData.num(shop, "storeType")));
        return d;
    }

    /** The ways a customer may pay at the store (from the data), each with its amount and instalment product still to be chosen. */
    private static JsonElement payTypes(ShopState.User u, Map<String, String> p) {
        owner(u);
        JsonArray list = new JsonArray();
        for (JsonObject t : ShopServer.data.objects("storePayments")) {
            JsonObject o = t.deepCopy();
            o.addProperty("if_fenqi", ShopData.num(t, "if_fenqi"));
            o.addProperty("money", "");
            o.addProperty("productID", "");
            o.addProperty("productName", "");
            list.add(o);
        }
        return list;
    }

    private static java.util.List<JsonObject> staffOf(ShopState.User u, Map<String, String> p) {
        owner(u);
        if (!u.userId.equals(p.get("store_user_id"))) {
            throw new OlderApi.Refused(101, "无权操作");
        }
        return staff.computeIfAbsent(u, k -> new java.util.ArrayList<>());
    }

    /** The staff of the store whose owner has store_user_id. */
    private static JsonElement staffList(ShopState.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        staffOf(u, p).forEach(list::add);
        return list;
    }

    /** Adds a staff member (name, mobile) to the owner's store, with the next job number. */
    private static JsonElement addStaff(ShopState.User u, Map<String, String> p) {
        java.util.List<JsonObject> list = staffOf(u, p);
        if (!ShopData.str(owner(u), "shopId").equals(p.get("store_id"))) {
            throw new OlderApi.Refused(101, "门店不存在");
        }
        String name = p.getOrDefault("name", "").trim();
        String mobile = p.getOrDefault("mobile", "").trim();
        if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
            throw new OlderApi.Refused(101, name.isEmpty() ? "请填写员工姓名" : "手机号格式不正确");
        }
        for (JsonObject s : list) {
            if (ShopData.str(s, "mobile").equals(mobile)) {
                throw new OlderApi.Refused(101, "该员工已存在");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("store_user_id", String.valueOf(ShopServer.state.nextId()));
        s.addProperty("real_name", name);
        s.addProperty("mobile", mobile);
        s.addProperty("job_number", String.valueOf(list.isEmpty() ? 1 : ShopData.num(list.get(list.size() - 1), "job_number") + 1));
        s.addProperty("num", "0");
        s.addProperty("money", "0.00");
        list.add(s);
        return null;
    }

    /** Removes the staff member whose store_user_id is given from the owner's store. */
    private static JsonElement deleteStaff(ShopState.User u, Map<String, String> p) {
        java.util.List<JsonObject> list = staff.computeIfAbsent(u, k -> new java.util.ArrayList<>());
        owner(u);
        if (!list.removeIf(s -> ShopData.str(s, "store_user_id").equals(p.get("store_user_id")))) {
            throw new OlderApi.Refused(101, "员工不存在");
        }
        return null;
    }

    /** The gifts that come with the owner's goods, by name or by product code, a page at a time. */
    private static JsonElement gifts(ShopState.User u, Map<String, String> p) {
        int shopId = owner(u).get("shopId").getAsInt();
        String name = p.getOrDefault("name", "");
        String code = p.getOrDefault("productid", "");
        JsonArray all = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (g.get("shopId").getAsInt() != shopId || !g.has("gifts")) {
                continue;
            }
            for (JsonElement e : g.getAsJsonArray("gifts")) {
                JsonObject gift = e.getAsJsonObject();
                String spu = ShopData.str(gift, "spuCode");
                if (!ShopData.str(gift, "name").contains(name) || (!code.isEmpty() && !code.equals(spu)) || !seen.add(spu)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", spu);
                o.addProperty("productid", spu);
                o.addProperty("name", ShopData.str(gift, "name"));
                o.addProperty("image", ShopData.img(ShopData.str(gift, "carouselImage")));
                o.addProperty("price", "0.00");
                all.add(o);
            }
        }
        return OlderApi.page(all, p);
    }

    /** A {value, text} state as the order beans read it. */
    private static JsonObject state(Object value, String text) {
        JsonObject s = new JsonObject();
        s.add("value", ShopServer.GSON.toJsonTree(value));
        s.addProperty("text", text);
        return s;
    }

    /**
     * The orders of the owner's store, newest first, a page at a time: dataType payment (unpaid),
     * sharing (group still open), delivery (paid, to ship), report (paid, to pick up), else all;
     * type sharing_order keeps the group orders.
     */
    private static JsonElement orders(ShopState.User u, Map<String, String> p) {
        int shopId = owner(u).get("shopId").getAsInt();
        String kind = p.getOrDefault("dataType", "");
        JsonArray all = new JsonArray();
        for (int i = ShopServer.state.orders.size() - 1; i >= 0; i--) {
            ShopState.Order o = ShopServer.state.orders.get(i);
            boolean grouping = o.status == 2 && !o.groupNo.isEmpty() && groupOpen(o.groupNo);
            boolean keep = "payment".equals(kind) ? o.status == 1
                    : "sharing".equals(kind) ? grouping
                    : "delivery".equals(kind) ? o.status == 2 && !grouping && o.orderType == 1
                    : "report".equals(kind) ? o.status == 2 && !grouping && o.orderType == 2 : true;
            if (o.shopId != shopId || !keep || ("sharing_order".equals(p.get("type")) && o.groupNo.isEmpty())) {
                continue;
            }
            all.add(row(o, grouping));
        }
        return OlderApi.listed(all, p);
    }

    /** An order of the store as the order list and detail read it: states, customer and goods. */
    private static JsonObject row(ShopState.Order o, boolean grouping) {
        String[] texts = {"已取消", "待付款", o.orderType == 1 ? "待发货" : "待自提", "已发货", "已完成"};
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.orderId);
        r.addProperty("order_no", o.orderNo);
        if (!o.groupNo.isEmpty()) {
            r.addProperty("order_type", "20");
        }
        r.addProperty("pay_price", ShopData.yuan(o.payAmount));
        r.addProperty("state_text", texts[o.status]);
        r.addProperty("user_id", o.userId);
        r.addProperty("get_store_id", String.valueOf(o.shopId));
        r.addProperty("enterprise_id", ShopData.str(ShopServer.data.shop(o.shopId), "companyId"));
        r.addProperty("verify_code", o.writeOffCode);
        r.add("order_status", state(o.status == 0 ? 20 : o.status == 4 ? 30 : 10, texts[o.status]));
        r.add("pay_status", state(o.status >= 2 ? 20 : 10, o.status >= 2 ? "已付款" : "未付款"));
        r.add("pay_type", state(20, "在线支付"));
        r.add("delivery_status", state(o.status >= 3 ? 20 : 10, o.status >= 3 ? "已发货" : "未发货"));
        r.add("delivery_type", state(o.orderType == 1 ? "10" : "20", o.orderType == 1 ? "快递配送" : "上门自提"));
        r.add("receipt_status", state(o.status == 4 ? 20 : 10, o.status == 4 ? "已收货" : "未收货"));
        r.add("verify_status", state(o.status == 4 && o.orderType == 2 ? "20" : "10", ""));
        r.add("active_status", state(grouping ? 10 : 20, ""));
        r.add("report_status", state(reports.containsKey(o) ? 20 : 10, ""));
        r.add("order_operator", reports.get(o));
        JsonObject user = new JsonObject();
        for (ShopState.User c : ShopServer.state.users.values()) {
            if (c.userId.equals(o.userId)) {
                user.addProperty("nickName", c.name);
            }
        }
        r.add("user", user);
        JsonArray goods = new JsonArray();
        for (ShopState.OrderLine l : o.lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", l.spuNo);
            g.addProperty("order_id", o.orderId);
            g.addProperty("order_goods_id", l.orderProductId);
            g.addProperty("goods_name", l.productName);
            g.addProperty("goods_attr", l.attrStr);
            g.addProperty("enterprise_id", ShopData.str(r, "enterprise_id"));
            g.addProperty("imei_type", "10");
            g.addProperty("is_operators", "0");
            JsonObject card = new JsonObject();
            for (String k : new String[] {"name", "phone", "phone_model", "phone_code", "goods_code", "phone_password"}) {
                card.addProperty(k, "");
            }
            card.addProperty("phone_id", "0");
            card.addProperty("amount", "0");
            g.add("goods_card2", card);
            g.addProperty("goods_price", ShopData.yuan(l.price));
            g.addProperty("total_num", String.valueOf(l.count));
            JsonObject image = new JsonObject();
            image.addProperty("file_path", l.image);
            JsonObject sku = new JsonObject();
            sku.addProperty("if_rush", "0");
            sku.add("image", image);
            g.add("sku", sku);
            JsonObject rush = new JsonObject();
            rush.addProperty("if_rush", "0");
            g.add("goods", rush);
            goods.add(g);
        }
        r.add("goods", goods);
        return r;
    }

    /** One order of the owner's store, with its sums, times, customer, address and pick-up store. */
    private static JsonElement orderDetail(ShopState.User u, Map<String, String> p) {
        JsonObject shop = owner(u);
        ShopState.Order o = ownOrder(shop, p);
        return detail(shop, o);
    }

    private static JsonElement detail(JsonObject shop, ShopState.Order o) {
        JsonObject r = row(o, o.status == 2 && !o.groupNo.isEmpty() && groupOpen(o.groupNo));
        r.addProperty("total_price", ShopData.yuan(o.productAmount));
        r.addProperty("coupon_price", ShopData.yuan(o.couponAmount));
        r.addProperty("express_price", ShopData.yuan(o.freight - o.favourFreight));
        r.addProperty("create_time", o.orderTime);
        r.addProperty("pay_time", o.payTime);
        r.addProperty("buyer_remark", o.remark);
        r.addProperty("mobile", o.customerMobile);
        r.addProperty("express_company", "");
        r.addProperty("express_no", "");
        r.add("gift", new JsonArray());
        JsonObject pickUp = new JsonObject();
        pickUp.addProperty("store_name", ShopData.str(shop, "shopName"));
        r.add("extract_shop", pickUp);
        for (ShopState.User c : ShopServer.state.users.values()) {
            if (c.userId.equals(o.userId)) {
                r.getAsJsonObject("user").addProperty("mobile", c.mobile);
            }
        }
        if (o.address != null) {
            r.add("address", OlderApi.address(o.address));
        }
        JsonObject d = new JsonObject();
        d.add("order", r);
        return d;
    }

    /** The deposit a store pays: the least sum, and the two usual sums with what each is for. */
    private static final String[][] MARGINS = {{"1000.00", "首次合作保证金"}, {"3000.00", "提升额度保证金"}};

    /** Deposit orders (unpaid until the payment service says otherwise) per owner. */
    private static final Map<ShopState.User, java.util.List<JsonObject>> deposits = new java.util.WeakHashMap<>();

    /**
     * GET: the deposit sums offered. POST (money, pay_type): a deposit order of the owner's store,
     * unpaid, and the order string the payment service is handed.
     */
    private static JsonElement margin(ShopState.User u, Map<String, String> p) {
        JsonObject shop = owner(u);
        JsonObject d = new JsonObject();
        if (!p.containsKey("money")) {
            JsonObject row = new JsonObject();
            String[] names = {"one", "two"};
            for (int i = 0; i < names.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("money", MARGINS[i][0]);
                m.addProperty("explain", MARGINS[i][1]);
                row.add(names[i], m);
            }
            JsonArray list = new JsonArray();
            list.add(row);
            d.addProperty("min_money", MARGINS[0][0]);
            d.add("list", list);
            return d;
        }
        long cents;
        try {
            cents = ShopData.cents(p.get("money"));
        } catch (RuntimeException e) {
            cents = -1;
        }
        if (cents < ShopData.cents(MARGINS[0][0])) {
            throw new OlderApi.Refused(101, "缴费金额不能小于最小金额" + MARGINS[0][0]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_no", "M" + ShopServer.state.nextId());
        o.addProperty("store_id", ShopData.str(shop, "shopId"));
        o.addProperty("money", ShopData.yuan(cents));
        o.addProperty("pay_type", p.getOrDefault("pay_type", ""));
        o.addProperty("paid", false);
        deposits.computeIfAbsent(u, k -> new java.util.ArrayList<>()).add(o);
        d.addProperty("payment", "out_trade_no=" + ShopData.str(o, "order_no") + "&total_amount=" + ShopData.yuan(cents)
                + "&subject=" + ShopData.str(shop, "shopName") + "保证金");
        return d;
    }

    /** The owner's goods on sale (status 10), those whose name holds `search`, a page at a time. */
    private static JsonElement goods(ShopState.User u, Map<String, String> p) {
        int shopId = owner(u).get("shopId").getAsInt();
        String search = p.getOrDefault("search", "").trim();
        JsonArray all = new JsonArray();
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (g.get("shopId").getAsInt() != shopId || !ShopData.str(g, "productName").contains(search)
                    || !"10".equals(p.getOrDefault("status", "10"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", ShopData.str(g, "spuNo"));
            o.addProperty("goods_name", ShopData.str(g, "productName"));
            o.addProperty("selling_point", ShopData.str(g, "productSubTitle"));
            o.addProperty("goods_min_price", ShopData.yuan(ShopData.minPrice(g, "price")));
            o.addProperty("goods_sales", String.valueOf(ShopData.num(g, "sales")));
            o.addProperty("store_id", String.valueOf(shopId));
            JsonArray images = new JsonArray();
            for (JsonElement i : ShopData.images(g, "images")) {
                JsonObject file = new JsonObject();
                file.add("file_path", i);
                images.add(file);
            }
            o.add("image", images);
            JsonArray skus = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject k = new JsonObject();
                k.addProperty("goods_price", ShopData.str(e.getAsJsonObject(), "price"));
                k.addProperty("cost_price", "");
                k.addProperty("stock_num", String.valueOf(ShopData.num(e.getAsJsonObject(), "stock")));
                skus.add(k);
            }
            o.add("sku", skus);
            all.add(o);
        }
        return OlderApi.listed(all, p);
    }

    /**
     * A coupon sent by the owner to a customer for one of the shop's goods: the cash coupon
     * (coupon1) becomes a coupon of the customer's, usable at the shop's company for 30 days.
     */
    private static JsonElement sendCoupon(ShopState.User u, Map<String, String> p) {
        JsonObject shop = owner(u);
        JsonObject goods = null;
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (ShopData.str(g, "spuNo").equals(p.get("goods_id")) && g.get("shopId").getAsInt() == shop.get("shopId").getAsInt()) {
                goods = g;
            }
        }
        ShopState.User customer = null;
        for (ShopState.User c : ShopServer.state.users.values()) {
            if (c.userId.equals(p.get("user_id"))) {
                customer = c;
            }
        }
        if (goods == null || customer == null) {
            throw new OlderApi.Refused(101, goods == null ? "商品不存在" : "用户不存在");
        }
        JsonObject info;
        try {
            info = ShopServer.GSON.fromJson(java.net.URLDecoder.decode(p.getOrDefault("coupon_info", ""), "UTF-8"), JsonObject.class);
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            info = null;
        }
        if (info == null) {
            throw new OlderApi.Refused(101, "请选择优惠券类型");
        }
        String money = info.has("coupon1") ? ShopData.str(info.getAsJsonObject("coupon1"), "money") : "";
        if (!money.isEmpty()) {
            long cents;
            try {
                cents = ShopData.cents(money);
            } catch (RuntimeException e) {
                cents = -1;
            }
            if (cents <= 0) {
                throw new OlderApi.Refused(101, "代金券金额不正确");
            }
            JsonObject t = new JsonObject();
            t.addProperty("couponId", "S" + ShopServer.state.nextId());
            t.addProperty("companyId", ShopData.str(shop, "companyId"));
            t.addProperty("name", ShopData.str(shop, "shopName") + "代金券");
            t.addProperty("type", 1);
            t.addProperty("moneyType", 1);
            t.addProperty("price", ShopData.yuan(cents));
            t.addProperty("threshold", "0.00");
            t.addProperty("discount", 0);
            t.addProperty("rule", ShopData.str(goods, "productName"));
            t.addProperty("expireTime", java.time.LocalDate.parse(ShopState.now().substring(0, 10)).plusDays(30) + " 23:59:59");
            ShopState.UserCoupon uc = new ShopState.UserCoupon();
            uc.couponId = "UC" + ShopServer.state.nextId();
            uc.template = t;
            uc.receiveTime = ShopState.now();
            customer.coupons.add(uc);
        }
        return null;
    }

    /** The order order_id of the shop; refused when the shop has none such. */
    private static ShopState.Order ownOrder(JsonObject shop, Map<String, String> p) {
        ShopState.Order o = ShopServer.state.order(p.getOrDefault("order_id", ""));
        if (o == null || o.shopId != shop.get("shopId").getAsInt()) {
            throw new OlderApi.Refused(101, "订单不存在");
        }
        return o;
    }

    /** The shop the user runs; refused when the user runs none. */
    private static JsonObject owner(ShopState.User u) {
        JsonObject shop = ownShop(u);
        if (shop == null) {
            throw applications.containsKey(u) ? new OlderApi.Refused(201, "店铺资料审核中") : new OlderApi.Refused(400, "您还不是店主");
        }
        return shop;
    }

    /** What the customer scans to pay an unpaid order of the owner's shop, and the sum. */
    private static JsonElement payQrcode(ShopState.User u, Map<String, String> p) {
        ShopState.Order o = ownOrder(owner(u), p);
        if (o.status != 1) {
            throw new OlderApi.Refused(101, "订单已支付或已关闭");
        }
        JsonObject d = new JsonObject();
        d.addProperty("payUrl", ShopServer.baseUrl() + "/dqlpapi/order/goPay?order_id=" + o.orderId);
        d.addProperty("pay_price", ShopData.yuan(o.payAmount));
        return d;
    }

    /** A customer looked up by invitation code or mobile. */
    private static JsonElement customer(ShopState.User none, Map<String, String> p) {
        String key = p.getOrDefault("invitation", "").trim();
        for (ShopState.User c : ShopServer.state.users.values()) {
            if (c.inviteCode.equalsIgnoreCase(key) || c.mobile.equals(key)) {
                JsonObject d = new JsonObject();
                d.addProperty("user_id", c.userId);
                d.addProperty("nickName", c.name);
                d.addProperty("mobile", c.mobile);
                d.addProperty("avatarUrl", ShopData.img(c.avatar));
                d.addProperty("invitation", c.inviteCode);
                return d;
            }
        }
        throw new OlderApi.Refused(101, "用户不存在");
    }

    /** The carrier offers a shop may add to a customer's coupons. */
    private static JsonElement specialCoupons(ShopState.User none, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.data.root.getAsJsonArray("specialCoupons")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static JsonObject ownShop(ShopState.User u) {
        for (JsonObject s : ShopServer.data.objects("shops")) {
            if (u.mobile.equals(ShopData.str(s, "ownerMobile"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject info(ShopState.User u, JsonObject shop) {
        int shopId = shop.get("shopId").getAsInt();
        String today = ShopState.now().substring(0, 10);
        long todayMoney = 0;
        int todayOrders = 0;
        int unpaid = 0;
        int grouping = 0;
        int toDeliver = 0;
        int refunding = 0;
        int refunded = 0;
        int toPickUp = 0;
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.shopId != shopId) {
                continue;
            }
            if (o.payTime.startsWith(today)) {
                todayMoney += o.payAmount;
                todayOrders++;
            }
            if (o.status == 1) {
                unpaid++;
            } else if (o.status == 2 && !o.groupNo.isEmpty() && groupOpen(o.groupNo)) {
                grouping++;
            } else if (o.status == 2 && o.orderType == 1) {
                toDeliver++;
            } else if (o.status == 2) {
                toPickUp++;
            }
        }
        for (ShopState.Refund r : ShopServer.state.refunds) {
            ShopState.Order o = ShopServer.state.order(r.orderId);
            if (o != null && o.shopId == shopId) {
                if (r.status == 1 || r.status == 3) {
                    refunding++;
                } else if (r.status == 4) {
                    refunded++;
                }
            }
        }
        int onSale = 0;
        for (JsonObject g : ShopServer.data.objects("goods")) {
            if (g.get("shopId").getAsInt() == shopId) {
                onSale++;
            }
        }

        JsonObject s = new JsonObject();
        s.addProperty("store_name", ShopData.str(shop, "shopName"));
        s.addProperty("url", ShopData.img(ShopData.str(shop, "companyLogo")));
        s.add("account", JsonNull.INSTANCE);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", String.valueOf(shopId));
        store.addProperty("store_user_id", u.userId);
        store.addProperty("real_name", u.name);
        store.addProperty("is_super", 1);
        store.add("shop", s);

        JsonObject trader = new JsonObject();
        trader.addProperty("money", ShopData.yuan(todayMoney));
        trader.addProperty("goods_visitor", "0");
        trader.addProperty("sonsult", "0");
        trader.addProperty("order", String.valueOf(todayOrders));
        JsonObject order = new JsonObject();
        order.addProperty("payment", String.valueOf(unpaid));
        order.addProperty("sharing", String.valueOf(grouping));
        order.addProperty("delivary", String.valueOf(toDeliver));
        order.addProperty("refund", String.valueOf(refunding));
        order.addProperty("report", String.valueOf(toPickUp));
        JsonObject business = new JsonObject();
        business.add("day", sales(shopId, 0, 1));
        business.add("yesterday", sales(shopId, 1, 1));
        business.add("lastWeek", sales(shopId, 0, 7));
        JsonObject goods = new JsonObject();
        goods.addProperty("sell", String.valueOf(onSale));
        goods.addProperty("sold_out", "0");
        goods.addProperty("draft", "0");
        JsonObject assess = new JsonObject();
        assess.addProperty("describe", ShopData.str(shop, "goodRatio"));
        assess.addProperty("logistics", "0");
        assess.addProperty("serve", "0");
        assess.addProperty("refund", String.valueOf(refunded));

        JsonObject d = new JsonObject();
        d.add("store", store);
        d.add("trader", trader);
        d.add("business", business);
        d.add("order", order);
        d.add("goods", goods);
        d.add("assess_index", assess);
        return d;
    }

    private static boolean groupOpen(String groupNo) {
        for (ShopState.Group g : ShopServer.state.groups) {
            if (g.groupNo.equals(groupNo)) {
                return g.status == 1;
            }
        }
        return false;
    }

    /** Paid orders of the shop over `days` days ending `back` days ago: sum, count and the mean. */
    private static JsonObject sales(int shopId, int back, int days) {
        long money = 0;
        int count = 0;
        for (ShopState.Order o : ShopServer.state.orders) {
            if (o.shopId != shopId || o.payTime.isEmpty()) {
                continue;
            }
            long ago = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(o.payTime.substring(0, 10)),
                    java.time.LocalDate.parse(ShopState.now().substring(0, 10)));
            if (ago >= back && ago < back + days) {
                money += o.payAmount;
                count++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("payPrice", ShopData.yuan(money));
        t.addProperty("orderNum", String.valueOf(count));
        t.addProperty("middlePrice", ShopData.yuan(count == 0 ? 0 : money / count));
        return t;
    }
}
