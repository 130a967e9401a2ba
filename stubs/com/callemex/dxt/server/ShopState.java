// Stand-in for the shop's back end: what it keeps in memory while it runs (accounts and their tokens,
// codes sent, carts, orders, refunds, addresses, follows, favourites, footprints, coupons, messages).
package com.callemex.dxt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopState {

    static final class User {
        String userId;
        String mobile;
        String passwordMd5 = "";
        String openId = "";
        String name;
        String avatar;
        int sex;
        String birthday = "";
        String provinceId = "";
        String provinceName = "";
        String cityId = "";
        String cityName = "";
        String regionId = "";
        String regionName = "";
        String inviteCode;
        int beans;
        final List<CartLine> cart = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final Set<Integer> follows = new LinkedHashSet<>();
        /** spuNo to the time it was saved, newest last. */
        final Map<String, String> favourites = new LinkedHashMap<>();
        /** spuNo to the time it was last viewed, newest last. */
        final Map<String, String> footprints = new LinkedHashMap<>();
        final List<UserCoupon> coupons = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> beanFlow = new ArrayList<>();
        /** Member cards held: card id to {levelId, dueTime}. */
        final Map<Integer, JsonObject> vipCards = new LinkedHashMap<>();
    }

    static final class CartLine {
        int cartId;
        String spuNo;
        String skuNo;
        int type;
        int count;
    }

    static final class UserCoupon {
        String couponId;
        JsonObject template;
        boolean used;
        String receiveTime;
    }

    static final class OrderLine {
        String orderProductId;
        String spuNo;
        String skuNo;
        String productName;
        String productSubTitle;
        String attrStr;
        String image;
        int type;
        long price;
        int count;
        int didouRatio;
        long didouAmount;
        int hasComment;
        /** 1 after-sales possible, 2 in progress, 3 refunded. */
        int afterSaleStatus = 1;
        String refundId = "";
    }

    static final class Order {
        String orderId;
        String orderNo;
        String userId;
        int shopId;
        /** 1 delivery, 2 pick-up in the shop. */
        int orderType;
        /** 1 ordinary, 2 flash sale, 3 pre-sale, 4 group buy. */
        String orderModel = "1";
        /** 0 closed, 1 awaiting payment, 2 paid (awaiting dispatch or pick-up), 3 dispatched, 4 done. */
        int status = 1;
        final List<OrderLine> lines = new ArrayList<>();
        long productAmount;
        long freight;
        long favourFreight;
        long couponAmount;
        String couponId = "";
        long didouAmount;
        int didouBeans;
        long payAmount;
        String remark = "";
        JsonObject address;
        String customerMobile = "";
        String consignee = "";
        String bookTime = "";
        int needInvoice = 1;
        JsonObject invoice;
        String orderTime;
        String payTime = "";
        String deliveryTime = "";
        String completeTime = "";
        String closeTime = "";
        String closedReason = "";
        String writeOffCode = "";
        JsonObject deliver;
        boolean payStarted;
        String groupNo = "";
        /** For a member-card order: the card and level bought. */
        int vipCardId;
        int vipLevelId;
    }

    static final class Refund {
        String refundId;
        String refundNo;
        String orderId;
        String orderProductId;
        String userId;
        /** 1 money only, 2 goods and money. */
        int type;
        /** 1 applied, 2 agreed (goods to send back), 3 goods sent, 4 refunded, 5 refused, 6 cancelled. */
        int status = 1;
        int reasonId;
        String reasonName = "";
        String remark = "";
        final List<String> images = new ArrayList<>();
        long amount;
        String applyTime;
        String handleTime = "";
        String confirmTime = "";
        String cancelTime = "";
        String handleRemark = "";
        JsonObject deliver;
    }

    /** A group buy: opened by a leader's order, full when enough orders of it are paid. */
    static final class Group {
        String groupNo;
        String spuNo;
        String leaderId;
        int needed;
        /** Orders of the group, the leader's first. */
        final List<String> orderIds = new ArrayList<>();
        String endTime;
        /** 1 open, 2 made (full), 3 failed. */
        int status = 1;
    }

    final ShopData data;
    final List<Group> groups = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    /** account to the code drawn on its picture, and to the SMS token issued once it was read right. */
    final Map<String, String> imageCodes = new HashMap<>();
    final Map<String, String> smsTokens = new HashMap<>();
    /** mobile to the last SMS code sent to it. */
    final Map<String, String> smsOutbox = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** Member-card orders; paid like goods orders, not listed with them. */
    final List<Order> cardOrders = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    /** spuNo to its reviews. */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Uploaded pictures by their /img/ path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;
    private final SecureRandom random = new SecureRandom();

    ShopState(ShopData data) {
        this.data = data;
        for (JsonObject u : data.objects("users")) {
            User user = newUser(ShopData.str(u, "mobile"));
            user.passwordMd5 = Md5.hex(ShopData.str(u, "password"));
            user.name = ShopData.str(u, "name");
            user.avatar = ShopData.str(u, "avatar");
            user.sex = ShopData.num(u, "sex");
            user.birthday = ShopData.str(u, "birthday");
            user.beans = ShopData.num(u, "beans");
            user.provinceName = ShopData.str(u, "provinceName");
            user.cityName = ShopData.str(u, "cityName");
            user.regionName = ShopData.str(u, "regionName");
            for (JsonElement a : u.getAsJsonArray("addresses")) {
                JsonObject addr = a.getAsJsonObject().deepCopy();
                addr.addProperty("id", nextId());
                user.addresses.add(addr);
            }
        }
        for (JsonObject c : data.objects("comments")) {
            comments(ShopData.str(c, "spuNo")).add(c);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The wall-clock time after millis (read through Date: under Robolectric System.currentTimeMillis is the fake clock). */
    static String later(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + millis));
    }

    int nextId() {
        return ++seq;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String newToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u);
        return t;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.userId = String.valueOf(10000 + users.size() + 1);
        u.mobile = mobile;
        u.name = mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + u.userId;
        u.avatar = "/img/avatar.png";
        u.inviteCode = Long.toString(Long.parseLong(u.userId) * 7919, 36).toUpperCase();
        users.put(u.userId, u);
        return u;
    }

    List<JsonObject> comments(String spuNo) {
        List<JsonObject> list = comments.get(spuNo);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(spuNo, list);
        }
        return list;
    }

    Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        for (Order o : cardOrders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    Refund refund(String refundId) {
        for (Refund r : refunds) {
            if (r.refundId.equals(refundId)) {
                return r;
            }
        }
        return null;
    }

    /** Adds an order notice (kind 2) to the user's message list. */
    void notice(Order o, String title, String content) {
        message(o, 2, o.orderId, "orderType", String.valueOf(o.orderType), title, content);
    }

    /** Adds a refund notice (kind 4) to the user's message list. */
    void notice(Refund r, String title, String content) {
        message(order(r.orderId), 4, r.refundId, "refundType", String.valueOf(r.type), title, content);
    }

    private void message(Order o, int kind, String id, String typeName, String typeValue, String title, String content) {
        JsonObject extra = new JsonObject();
        extra.addProperty("type", kind);
        extra.addProperty("pushNo", "P" + nextId());
        extra.addProperty("orderId", id);
        extra.addProperty(typeName, typeValue);
        extra.addProperty("image", o.lines.isEmpty() ? "" : o.lines.get(0).image);
        JsonObject m = new JsonObject();
        m.addProperty("pushNo", extra.get("pushNo").getAsString());
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", now());
        m.addProperty("isRead", 0);
        m.addProperty("extraStr", extra.toString());
        users.get(o.userId).messages.add(0, m);
    }

    boolean pay(String orderId) {
        Order o = order(orderId);
        if (o == null || o.status != 1) {
            return false;
        }
        o.status = 2;
        o.payTime = now();
        if (o.vipCardId != 0) {
            o.status = 4;
            MineApi.grantCard(o);
            return true;
        }
        if (o.orderType == 2) {
            o.writeOffCode = digits(8);
        }
        OrderApi.groupPaid(o);
        notice(o, "订单支付成功", "订单" + o.orderNo + "已支付￥" + ShopData.yuan(o.payAmount));
        return true;
    }

    boolean ship(String orderId) {
        Order o = order(orderId);
        if (o == null || o.status != 2) {
            return false;
        }
        if (o.orderType == 1) {
            o.status = 3;
            o.deliveryTime = now();
            o.deliver = new JsonObject();
            o.deliver.addProperty("isSpecial", 0);
            o.deliver.addProperty("specialRemark", "");
            o.deliver.addProperty("shipperCode", "SF");
            o.deliver.addProperty("shipperName", "顺丰速运");
            o.deliver.addProperty("logisticCode", "SF" + digits(12));
            o.deliver.addProperty("mobile", users.get(o.userId).mobile);
            notice(o, "订单已发货", "订单" + o.orderNo + "已由顺丰速运发出");
        } else {
            o.status = 4;
            o.completeTime = now();
            notice(o, "订单已提货", "订单" + o.orderNo + "已在门店提货");
        }
        return true;
    }
}
