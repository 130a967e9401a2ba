// Stand-in for the shop's back end: orders (list by state, counts, details, cancel, receipt), group
// buys, refunds and after-sales, and parcel tracking.
package com.callemex.dxt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class OrderApi {

    private OrderApi() {
    }

    private static ShopState st() {
        return ShopServer.state;
    }

    private static ShopData data() {
        return ShopServer.data;
    }

    static void register() {
        ShopServer.post("/market-api/order/v1/query", c -> {
            ShopState.User u = c.user();
            int status = c.pInt("orderStatus", -1);
            List<JsonElement> list = new ArrayList<>();
            for (int i = st().orders.size() - 1; i >= 0; i--) {
                ShopState.Order o = st().orders.get(i);
                if (o.userId.equals(u.userId) && (status < 0 || o.status == status)) {
                    list.add(listItem(o));
                }
            }
            return c.page(list);
        });
        ShopServer.get("/market-api/order/v1/census", c -> {
            ShopState.User u = c.user();
            int[] n = new int[5];
            for (ShopState.Order o : st().orders) {
                if (o.userId.equals(u.userId)) {
                    n[o.status]++;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("waitPayNumber", String.valueOf(n[1]));
            r.addProperty("waitDeliverNumber", String.valueOf(n[2]));
            r.addProperty("waitConfirmNumber", String.valueOf(n[3]));
            return r;
        });
        ShopServer.post("/market-api/order/v1/cancel/{orderId}", c -> {
            ShopState.Order o = myOrder(c, c.var("orderId"));
            if (o.status != 1) {
                throw new ApiError("只有待付款的订单可以取消");
            }
            close(o, "用户取消订单");
            c.msg = "订单已取消";
            return null;
        });
        ShopServer.get("/market-api/order/v1/confirm/{orderId}", c -> {
            ShopState.Order o = myOrder(c, c.var("orderId"));
            if (o.status != 3) {
                throw new ApiError("订单不是待收货状态");
            }
            o.status = 4;
            o.completeTime = ShopState.now();
            st().notice(o, "订单已完成", "订单" + o.orderNo + "已确认收货");
            c.msg = "确认收货成功";
            return null;
        });
        ShopServer.post("/market-api/order/v1/online/detail/{orderId}", c -> detail(myOrder(c, c.var("orderId"))));
        ShopServer.post("/market-api/order/v1/offline/detail/{orderId}", c -> detail(myOrder(c, c.var("orderId"))));
        ShopServer.post("/market-api/order/v1/tpad/detail/{orderId}", c -> detail(myOrder(c, c.var("orderId"))));
        ShopServer.post("/market-api/order/v1/model/{orderId}", c -> new JsonPrimitive(myOrder(c, c.var("orderId")).orderModel));
        ShopServer.post("/market-api/order/v1/product/query/{orderId}", c -> {
            JsonArray out = new JsonArray();
            for (ShopState.OrderLine l : myOrder(c, c.var("orderId")).lines) {
                out.add(line(l));
            }
            return out;
        });
        ShopServer.post("/market-api/order/v1/tpad/pay/detail/{orderId}", c -> {
            ShopState.Order o = myOrder(c, c.var("orderId"));
            JsonArray out = new JsonArray();
            if (o.status >= 2) {
                out.add(payPart("在线支付", o.payAmount));
            }
            if (o.didouAmount > 0) {
                out.add(payPart("迪豆抵扣", o.didouAmount));
            }
            if (o.couponAmount > 0) {
                out.add(payPart("优惠券", o.couponAmount));
            }
            return out;
        });
        ShopServer.post("/market-api/order/v1/product/gift/query", c -> {
            ShopState.Order o = myOrder(c, c.p("orderId"));
            for (ShopState.OrderLine l : o.lines) {
                if (l.spuNo.equals(c.p("spuNo"))) {
                    return HomeApi.gifts(data().goods(l.spuNo));
                }
            }
            return new JsonArray();
        });
        ShopServer.post("/market-api/order/v1/product/attach/query", c -> {
            ShopState.User u = c.user();
            for (ShopState.Order o : st().orders) {
                for (ShopState.OrderLine l : o.lines) {
                    if (o.userId.equals(u.userId) && (l.orderProductId.equals(c.p("orderProductId")) || o.orderId.equals(c.p("orderId")))) {
                        return attach(l);
                    }
                }
            }
            return new JsonArray();
        });
        ShopServer.post("/market-api/refund/v1/product/attach/query/{refundProductId}", c -> attach(myLine(c, c.var("refundProductId"))));
        ShopServer.get("/market-api/refund/v1/product/gift/query/{refundProductId}", c -> HomeApi.gifts(data().goods(myLine(c, c.var("refundProductId")).spuNo)));
        ShopServer.post("/market-api/order/v1/group/info/{type}/{orderId}", c -> {
            c.user();
            ShopState.Group g = null;
            if ("2".equals(c.var("type"))) {
                g = group(c.var("orderId"));
            } else {
                ShopState.Order o = st().order(c.var("orderId"));
                g = o == null ? null : group(o.groupNo);
            }
            if (g == null) {
                throw new ApiError("拼团不存在");
            }
            return groupInfo(g);
        });
        ShopServer.post("/market-api/order/v1/product/comment", c -> {
            ShopState.User u = c.user();
            ShopState.OrderLine l = myLine(c, c.p("orderProductId"));
            if (l.hasComment == 1) {
                throw new ApiError("该商品已评价");
            }
            l.hasComment = 1;
            JsonObject cm = new JsonObject();
            cm.addProperty("spuNo", l.spuNo);
            cm.addProperty("userName", u.name);
            cm.addProperty("userAvatar", u.avatar);
            cm.addProperty("content", c.p("content"));
            cm.addProperty("commentTime", ShopState.now());
            cm.addProperty("skuAttr", l.attrStr);
            cm.addProperty("image", c.p("image").replace(" ", ""));
            cm.addProperty("shopStar", c.pInt("shopStar", 5));
            st().comments(l.spuNo).add(cm);
            c.msg = "评价成功";
            return null;
        });

        // refunds
        ShopServer.get("/market-api/refund/v1/reason/query", c -> list("refundReasons"));
        ShopServer.post("/market-api/refund/v1/create", c -> {
            ShopState.User u = c.user();
            ShopState.Order o = myOrder(c, c.p("orderId"));
            ShopState.OrderLine l = null;
            for (ShopState.OrderLine ol : o.lines) {
                if (ol.orderProductId.equals(c.p("orderProductId"))) {
                    l = ol;
                }
            }
            if (l == null) {
                throw new ApiError("订单商品不存在");
            }
            if (o.status < 2 || l.afterSaleStatus != 1) {
                throw new ApiError("该商品不能申请售后");
            }
            ShopState.Refund r = new ShopState.Refund();
            r.refundId = String.valueOf(st().nextId());
            r.refundNo = "TK" + r.refundId;
            r.orderId = o.orderId;
            r.orderProductId = l.orderProductId;
            r.userId = u.userId;
            r.type = c.pInt("type", 1);
            fillRefund(r, c);
            // the line's share of what was paid for the goods (coupon and beans spread by amount)
            long net = o.productAmount - o.couponAmount - o.didouAmount;
            r.amount = o.productAmount == 0 ? 0 : l.price * l.count * net / o.productAmount;
            st().refunds.add(r);
            l.afterSaleStatus = 2;
            l.refundId = r.refundId;
            c.msg = "申请已提交";
            return new JsonPrimitive(r.refundId);
        });
        ShopServer.post("/market-api/refund/v1/reapply", c -> {
            ShopState.Refund r = myRefund(c, c.p("refundId"));
            if (r.status != 2 && r.status != 5) {
                throw new ApiError("当前状态不能重新申请");
            }
            fillRefund(r, c);
            r.status = 1;
            r.handleRemark = "";
            c.msg = "申请已提交";
            return null;
        });
        ShopServer.get("/market-api/refund/v1/cancel/{refundId}", c -> {
            ShopState.Refund r = myRefund(c, c.var("refundId"));
            if (r.status == 4 && r.type == 1 || r.status == 7 || r.status == 0) {
                throw new ApiError("当前状态不能撤销");
            }
            r.status = 0;
            r.cancelTime = ShopState.now();
            line(r).afterSaleStatus = 1;
            c.msg = "已撤销申请";
            return null;
        });
        ShopServer.post("/market-api/refund/v1/cargo/deliver", c -> {
            ShopState.Refund r = myRefund(c, c.p("refundId"));
            if (r.type != 2 || r.status != 3) {
                throw new ApiError("当前状态不能填写物流");
            }
            r.deliver = new JsonObject();
            r.deliver.addProperty("shipperName", c.p("shipperName"));
            r.deliver.addProperty("shipperCode", c.p("shipperCode"));
            r.deliver.addProperty("logisticCode", c.p("logisticCode"));
            r.deliver.addProperty("mobile", c.p("mobile"));
            r.deliver.addProperty("isSpecial", 0);
            r.deliver.addProperty("specialRemark", "");
            r.status = 4;
            c.msg = "提交成功";
            return null;
        });
        ShopServer.get("/market-api/refund/v1/cargo/arrival/{refundId}", c -> {
            ShopState.Refund r = myRefund(c, c.var("refundId"));
            if (r.type != 2 || r.status != 3) {
                throw new ApiError("当前状态不能到店退货");
            }
            r.deliver = new JsonObject();
            r.deliver.addProperty("isSpecial", 1);
            r.deliver.addProperty("specialRemark", "到店退货");
            r.deliver.addProperty("shipperName", "");
            r.deliver.addProperty("shipperCode", "");
            r.deliver.addProperty("logisticCode", "");
            r.status = 4;
            c.msg = "提交成功";
            return null;
        });
        ShopServer.get("/market-api/refund/v1/cash/detail/{refundId}", c -> refundDetail(myRefund(c, c.var("refundId"))));
        ShopServer.get("/market-api/refund/v1/cargo/detail/{refundId}", c -> refundDetail(myRefund(c, c.var("refundId"))));
        ShopServer.get("/market-api/refund/v1/product/query/{refundId}", c -> {
            JsonArray out = new JsonArray();
            out.add(line(line(myRefund(c, c.var("refundId")))));
            return out;
        });
        ShopServer.post("/market-api/refund/v1/query", c -> {
            ShopState.User u = c.user();
            int status = c.pInt("refundStatus", -1);
            List<JsonElement> list = new ArrayList<>();
            for (int i = st().refunds.size() - 1; i >= 0; i--) {
                ShopState.Refund r = st().refunds.get(i);
                if (r.userId.equals(u.userId) && (status < 0 || r.status == status)) {
                    JsonObject o = refundDetail(r);
                    o.addProperty("refundType", String.valueOf(r.type));
                    o.addProperty("statusName", statusName(r));
                    o.addProperty("refundAmount", ShopData.yuan(r.amount));
                    o.addProperty("createTime", r.applyTime);
                    list.add(o);
                }
            }
            return c.page(list);
        });

        // parcels
        ShopServer.get("/weblogic-api/kd/v1/company/query", c -> list("expressCompanies"));
        ShopServer.get("/weblogic-api/kd/v1/ocr/{shipperCode}", c -> {
            String number = c.var("shipperCode").toUpperCase();
            JsonObject r = new JsonObject();
            r.addProperty("isResult", false);
            for (JsonObject e : data().objects("expressCompanies")) {
                if (number.startsWith(ShopData.str(e, "code"))) {
                    r.addProperty("isResult", true);
                    r.addProperty("shipperCode", ShopData.str(e, "code"));
                    r.addProperty("shipperName", ShopData.str(e, "name"));
                }
            }
            return r;
        });
        ShopServer.post("/weblogic-api/kd/v1/detail/query", c -> {
            String num = c.p("num");
            for (ShopState.Order o : st().orders) {
                if (o.deliver != null && ShopData.str(o.deliver, "logisticCode").equals(num)) {
                    return track(o.deliveryTime, ShopData.str(data().shop(o.shopId), "cityName"), o.status == 4 ? o.completeTime : "");
                }
            }
            for (ShopState.Refund r : st().refunds) {
                if (r.deliver != null && ShopData.str(r.deliver, "logisticCode").equals(num)) {
                    return track(r.handleTime.isEmpty() ? r.applyTime : r.handleTime, "", r.status == 7 ? r.confirmTime : "");
                }
            }
            throw new ApiError("暂无物流信息");
        });
    }

    static ShopState.Order myOrder(Call c, String orderId) {
        ShopState.User u = c.user();
        ShopState.Order o = st().order(orderId);
        if (o == null || !o.userId.equals(u.userId)) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    private static ShopState.OrderLine myLine(Call c, String orderProductId) {
        ShopState.User u = c.user();
        for (ShopState.Order o : st().orders) {
            for (ShopState.OrderLine l : o.lines) {
                if (o.userId.equals(u.userId) && (l.orderProductId.equals(orderProductId) || l.refundId.equals(orderProductId))) {
                    return l;
                }
            }
        }
        throw new ApiError("订单商品不存在");
    }

    private static ShopState.Refund myRefund(Call c, String refundId) {
        ShopState.User u = c.user();
        ShopState.Refund r = st().refund(refundId);
        if (r == null || !r.userId.equals(u.userId)) {
            throw new ApiError("售后单不存在");
        }
        return r;
    }

    static ShopState.OrderLine line(ShopState.Refund r) {
        for (ShopState.OrderLine l : st().order(r.orderId).lines) {
            if (l.orderProductId.equals(r.orderProductId)) {
                return l;
            }
        }
        throw new IllegalStateException("refund without its line");
    }

    /** Closes an unpaid order: stock, coupon and beans go back. */
    static void close(ShopState.Order o, String reason) {
        o.status = 0;
        o.closeTime = ShopState.now();
        o.closedReason = reason;
        ShopState.User u = st().users.get(o.userId);
        for (ShopState.OrderLine l : o.lines) {
            JsonObject g = data().goods(l.spuNo);
            JsonObject sku = ShopData.sku(g, l.skuNo);
            sku.addProperty("stock", ShopData.num(sku, "stock") + l.count);
        }
        ShopState.UserCoupon uc = CartApi.userCoupon(u, o.couponId);
        if (uc != null) {
            uc.used = false;
        }
        if (o.didouBeans > 0) {
            u.beans += o.didouBeans;
            MineApi.beanFlow(u, o.didouBeans, 1, 2);
        }
        st().notice(o, "订单已关闭", "订单" + o.orderNo + "：" + reason);
    }

    private static JsonArray list(String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().list(name)) {
            out.add(e.deepCopy());
        }
        return out;
    }

    private static JsonObject payPart(String name, long cents) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("amountStr", ShopData.yuan(cents));
        return o;
    }

    private static JsonArray attach(ShopState.OrderLine l) {
        JsonArray out = new JsonArray();
        JsonArray a = data().goods(l.spuNo).getAsJsonArray("attach");
        if (a != null) {
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("productImage", ShopData.img(ShopData.str(o, "productImage")));
                out.add(o);
            }
        }
        return out;
    }

    /** An order line as the order beans read it. */
    static JsonObject line(ShopState.OrderLine l) {
        JsonObject o = new JsonObject();
        JsonObject g = data().goods(l.spuNo);
        o.addProperty("orderProductId", l.orderProductId);
        o.addProperty("refundProductId", l.orderProductId);
        o.addProperty("refundId", l.refundId);
        o.addProperty("shopSpuNo", l.spuNo);
        o.addProperty("shopSkuNo", l.skuNo);
        o.addProperty("shopId", g.get("shopId").getAsInt());
        o.addProperty("productName", l.productName);
        o.addProperty("productSubTitle", l.productSubTitle);
        o.addProperty("attrStr", l.attrStr);
        o.addProperty("skuAttr", l.attrStr);
        o.addProperty("carouselImage", l.image);
        o.addProperty("type", l.type);
        o.addProperty("num", l.count);
        o.addProperty("currentPrice", ShopData.yuan(l.price));
        o.addProperty("currentPriceStr", ShopData.yuan(l.price));
        o.addProperty("realAmount", ShopData.yuan(l.price * l.count));
        o.addProperty("realAmountStr", ShopData.yuan(l.price * l.count));
        o.addProperty("realPayAmount", ShopData.yuan(l.price * l.count - l.didouAmount));
        o.addProperty("realPayAmountStr", ShopData.yuan(l.price * l.count - l.didouAmount));
        o.addProperty("didouRatio", l.didouRatio);
        o.addProperty("didouNum", (int) (l.didouAmount / 10));
        o.addProperty("didouAmount", l.didouAmount / 100);
        o.addProperty("didouAmountStr", ShopData.yuan(l.didouAmount));
        o.addProperty("hasComment", l.hasComment);
        o.addProperty("hasGift", g.has("gifts"));
        o.addProperty("hasAttach", g.has("attach"));
        o.addProperty("afterSaleStatus", l.afterSaleStatus);
        return o;
    }

    private static int count(ShopState.Order o) {
        int n = 0;
        for (ShopState.OrderLine l : o.lines) {
            n += l.count;
        }
        return n;
    }

    private static JsonObject listItem(ShopState.Order o) {
        JsonObject s = data().shop(o.shopId);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.orderId);
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("orderStatus", o.status);
        r.addProperty("orderType", o.orderType);
        r.addProperty("orderModel", o.orderModel);
        r.addProperty("shopId", o.shopId);
        r.addProperty("shopName", ShopData.str(s, "shopName"));
        r.addProperty("companyLogo", ShopData.img(ShopData.str(s, "companyLogo")));
        r.addProperty("companyType", ShopData.str(s, "companyType"));
        r.addProperty("totalProductNumber", String.valueOf(count(o)));
        r.addProperty("totalRealAmount", ShopData.yuan(o.productAmount));
        r.addProperty("totalRealAmountStr", ShopData.yuan(o.productAmount));
        r.addProperty("realPayAmount", ShopData.yuan(o.payAmount));
        r.addProperty("realPayAmountStr", ShopData.yuan(o.payAmount));
        r.addProperty("freightAmount", (int) ((o.freight - o.favourFreight) / 100));
        r.addProperty("freightAmountStr", ShopData.yuan(o.freight - o.favourFreight));
        r.addProperty("deductAmount", (int) (o.couponAmount / 100));
        r.addProperty("deductAmountStr", ShopData.yuan(o.couponAmount));
        r.addProperty("didouAmount", ShopData.yuan(o.didouAmount));
        r.addProperty("didouAmountStr", ShopData.yuan(o.didouAmount));
        r.add("deliver", deliver(o.deliver));
        JsonArray lines = new JsonArray();
        for (ShopState.OrderLine l : o.lines) {
            lines.add(line(l));
        }
        r.add("productArr", lines);
        ShopState.Group g = group(o.groupNo);
        if (g != null) {
            r.addProperty("groupNo", g.groupNo);
            r.addProperty("groupStatus", String.valueOf(g.status));
            r.addProperty("groupActualNumber", g.needed);
            r.addProperty("groupRealNumber", paidMembers(g));
            r.addProperty("groupEndTime", g.endTime);
        }
        return r;
    }

    /** The parcel of an order or a refund; before one is sent, the same object with empty fields. */
    private static JsonObject deliver(JsonObject given) {
        if (given != null) {
            return given.deepCopy();
        }
        JsonObject d = new JsonObject();
        d.addProperty("isSpecial", 0);
        d.addProperty("specialRemark", "");
        d.addProperty("shipperCode", "");
        d.addProperty("shipperName", "");
        d.addProperty("logisticCode", "");
        d.addProperty("mobile", "");
        return d;
    }

    /** One order as every detail screen (delivery, pick-up, shop pad) reads it. */
    private static JsonObject detail(ShopState.Order o) {
        JsonObject s = data().shop(o.shopId);
        ShopState.User u = st().users.get(o.userId);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.orderId);
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("orderStatus", o.status);
        r.addProperty("orderType", o.orderType);
        r.addProperty("orderModel", o.orderModel);
        r.addProperty("isRefund", 0);
        r.addProperty("orderTime", o.orderTime);
        r.addProperty("payTime", o.payTime);
        r.addProperty("deliveryTime", o.deliveryTime);
        r.addProperty("writeOffTime", o.orderType == 2 ? o.completeTime : "");
        r.addProperty("complateTime", o.completeTime);
        r.addProperty("closeTime", o.closeTime);
        r.addProperty("closedReason", o.closedReason);
        r.addProperty("writeOffCode", o.writeOffCode);
        r.addProperty("bookTime", o.bookTime);
        r.addProperty("remark", o.remark);
        // an unpaid order closes 30 minutes after it is made
        r.addProperty("countDownTime", o.orderTime);
        r.addProperty("countMinute", 30);
        r.addProperty("shopName", ShopData.str(s, "shopName"));
        r.addProperty("merchantName", ShopData.str(s, "companyName"));
        r.addProperty("shopAddress", ShopData.str(s, "shopAddress"));
        r.addProperty("shopMobile", ShopData.str(s, "contactMobile"));
        r.addProperty("companyLogo", ShopData.img(ShopData.str(s, "companyLogo")));
        r.addProperty("lat", ShopData.str(s, "lat"));
        r.addProperty("lng", ShopData.str(s, "lng"));
        r.addProperty("customerName", u.name);
        r.addProperty("consignee", o.consignee.isEmpty() ? u.name : o.consignee);
        r.addProperty("customerMobile", o.customerMobile.isEmpty() ? u.mobile : o.customerMobile);
        r.addProperty("actualProductAmountStr", ShopData.yuan(o.productAmount));
        r.addProperty("attachAmountStr", "0.00");
        r.addProperty("redAmount", "0.00");
        r.addProperty("redAmountStr", "0.00");
        r.addProperty("didouAmountStr", ShopData.yuan(o.didouAmount));
        r.addProperty("couponAmount", ShopData.yuan(o.couponAmount));
        r.addProperty("couponAmountStr", ShopData.yuan(o.couponAmount));
        r.addProperty("actualFreightAmountStr", ShopData.yuan(o.freight));
        r.addProperty("favourFreightAmountStr", ShopData.yuan(o.favourFreight));
        r.addProperty("realPayAmountStr", ShopData.yuan(o.payAmount));
        r.addProperty("needInvoice", o.needInvoice);
        r.add("orderInvoice", o.invoice == null ? null : o.invoice.deepCopy());
        r.add("deliver", deliver(o.deliver));
        if (o.address != null) {
            JsonObject a = new JsonObject();
            a.addProperty("name", ShopData.str(o.address, "name"));
            a.addProperty("mobile", ShopData.str(o.address, "mobile"));
            a.addProperty("detail", ShopData.str(o.address, "detail"));
            a.addProperty("supplement", ShopData.str(o.address, "supplement"));
            r.add("address", a);
        }
        return r;
    }

    // ---- group buys ----

    static ShopState.Group group(String groupNo) {
        for (ShopState.Group g : st().groups) {
            if (g.groupNo.equals(groupNo)) {
                return g;
            }
        }
        return null;
    }

    static int paidMembers(ShopState.Group g) {
        int n = 0;
        for (String id : g.orderIds) {
            ShopState.Order o = st().order(id);
            if (o.status >= 2) {
                n++;
            }
        }
        return n;
    }

    /** The open group a user may join; refused when it is gone, full, over or already joined. */
    static ShopState.Group openGroup(String groupNo, ShopState.User u) {
        ShopState.Group g = group(groupNo);
        if (g == null) {
            throw new ApiError("拼团不存在");
        }
        if (g.status != 1 || g.endTime.compareTo(ShopState.now()) < 0) {
            throw new ApiError("该拼团已结束");
        }
        for (String id : g.orderIds) {
            ShopState.Order o = st().order(id);
            if (o.userId.equals(u.userId) && o.status != 0) {
                throw new ApiError("您已参加该拼团");
            }
        }
        if (paidMembers(g) >= g.needed) {
            throw new ApiError("该拼团人数已满");
        }
        return g;
    }

    /** Puts a new group-buy order in its group, opening the group for a leader. */
    static void joinGroup(ShopState.Order o, JsonObject goods) {
        ShopState.Group g = group(o.groupNo);
        if (g == null) {
            g = new ShopState.Group();
            g.groupNo = o.groupNo;
            g.spuNo = ShopData.str(goods, "spuNo");
            g.leaderId = o.userId;
            g.needed = Math.max(2, ShopData.num(goods, "groupNumber"));
            g.endTime = ShopState.later(24L * 3600 * 1000);
            st().groups.add(g);
        }
        g.orderIds.add(o.orderId);
    }

    /** After an order of a group is paid: the group is made once enough members have paid. */
    static void groupPaid(ShopState.Order o) {
        ShopState.Group g = group(o.groupNo);
        if (g != null && g.status == 1 && paidMembers(g) >= g.needed) {
            g.status = 2;
        }
    }

    private static JsonObject groupInfo(ShopState.Group g) {
        JsonObject r = new JsonObject();
        r.addProperty("groupNo", g.groupNo);
        r.addProperty("status", g.status);
        r.addProperty("actualNumber", g.needed);
        r.addProperty("realNumber", paidMembers(g));
        r.addProperty("groupEndTime", g.endTime);
        r.addProperty("shopSpuNo", g.spuNo);
        JsonArray members = new JsonArray();
        for (String id : g.orderIds) {
            ShopState.Order o = st().order(id);
            if (o.status >= 2) {
                JsonObject m = new JsonObject();
                m.addProperty("customerAvatar", ShopData.img(st().users.get(o.userId).avatar));
                m.addProperty("isLeader", o.userId.equals(g.leaderId) ? 1 : 0);
                members.add(m);
            }
        }
        r.add("memberArr", members);
        return r;
    }

    // ---- refunds ----

    private static void fillRefund(ShopState.Refund r, Call c) {
        r.reasonId = c.pInt("reasonId", 0);
        r.reasonName = "";
        for (JsonObject reason : data().objects("refundReasons")) {
            if (ShopData.num(reason, "id") == r.reasonId) {
                r.reasonName = ShopData.str(reason, "name");
            }
        }
        r.remark = c.p("remark");
        r.images.clear();
        for (String img : c.p("imageArr").split(",")) {
            if (!img.trim().isEmpty()) {
                r.images.add(img.trim());
            }
        }
        r.applyTime = ShopState.now();
    }

    private static String statusName(ShopState.Refund r) {
        switch (r.status) {
            case 0:
                return "已撤销";
            case 1:
                return "待商家审核";
            case 2:
                return r.type == 1 ? "商家拒绝退款" : "商家拒绝退货";
            case 3:
                return r.type == 1 ? "客服介入" : "待退货";
            case 4:
                return r.type == 1 ? "退款已完成" : "用户退货中";
            case 5:
                return "商家拒绝退款";
            case 7:
                return "已完成";
            default:
                return "退款中";
        }
    }

    private static JsonObject refundDetail(ShopState.Refund r) {
        ShopState.Order o = st().order(r.orderId);
        JsonObject s = data().shop(o.shopId);
        JsonObject d = new JsonObject();
        d.addProperty("refundId", r.refundId);
        d.addProperty("refundNo", r.refundNo);
        d.addProperty("orderId", r.orderId);
        d.addProperty("orderNo", o.orderNo);
        d.addProperty("type", r.type);
        d.addProperty("status", r.status);
        d.addProperty("reasonId", r.reasonId);
        d.addProperty("reasonName", r.reasonName);
        d.addProperty("remark", r.remark);
        JsonArray images = new JsonArray();
        for (String i : r.images) {
            images.add(i);
        }
        d.add("imageArr", images);
        d.addProperty("refundAmountStr", ShopData.yuan(r.amount));
        d.addProperty("applyTime", r.applyTime);
        d.addProperty("handleTime", r.handleTime);
        d.addProperty("confirmTime", r.confirmTime);
        d.addProperty("cancelTime", r.cancelTime);
        d.addProperty("handleRemark", r.handleRemark);
        d.addProperty("confirmRemark", r.status == 5 ? r.handleRemark : "");
        d.addProperty("closedReason", r.status == 0 ? "用户撤销申请" : "");
        // the shop has 48 hours to answer
        d.addProperty("countDownTime", r.handleTime.isEmpty() ? r.applyTime : r.handleTime);
        d.addProperty("countMinute", 48 * 60);
        d.addProperty("shopId", String.valueOf(o.shopId));
        d.addProperty("shopName", ShopData.str(s, "shopName"));
        d.addProperty("shopAddress", ShopData.str(s, "shopAddress"));
        d.addProperty("shopMobile", ShopData.str(s, "contactMobile"));
        d.addProperty("companyLogo", ShopData.img(ShopData.str(s, "companyLogo")));
        d.addProperty("lat", ShopData.str(s, "lat"));
        d.addProperty("lng", ShopData.str(s, "lng"));
        JsonObject a = new JsonObject();
        a.addProperty("provinceName", ShopData.str(s, "provinceName"));
        a.addProperty("cityName", ShopData.str(s, "cityName"));
        a.addProperty("regionName", ShopData.str(s, "regionName"));
        a.addProperty("streetName", ShopData.str(s, "shopAddress"));
        a.addProperty("name", ShopData.str(s, "shopName"));
        a.addProperty("mobile", ShopData.str(s, "contactMobile"));
        d.add("address", a);
        d.add("deliver", deliver(r.deliver));
        return d;
    }

    /** What the shop decides on a refund: agreeing moves it on (goods back first for type 2). */
    static boolean handleRefund(String refundId, boolean agree) {
        ShopState.Refund r = st().refund(refundId);
        if (r == null || !(r.status == 1 || r.status == 4 && r.type == 2)) {
            return false;
        }
        r.handleTime = ShopState.now();
        ShopState.OrderLine l = line(r);
        if (!agree) {
            r.status = r.status == 4 ? 5 : 2;
            r.handleRemark = "商家拒绝";
            st().notice(r, "售后申请被拒绝", "售后单" + r.refundNo + "：商家拒绝");
            return true;
        }
        if (r.type == 2 && r.status == 1) {
            r.status = 3;
            st().notice(r, "商家同意退货", "售后单" + r.refundNo + "：请将商品寄回");
            return true;
        }
        r.status = r.type == 1 ? 4 : 7;
        r.confirmTime = r.handleTime;
        l.afterSaleStatus = 3;
        st().notice(r, "退款成功", "售后单" + r.refundNo + "退款￥" + ShopData.yuan(r.amount) + "已原路退回");
        return true;
    }

    private static JsonArray track(String from, String city, String done) {
        JsonArray out = new JsonArray();
        if (!done.isEmpty()) {
            out.add(step(done, "已签收，感谢使用"));
        }
        out.add(step(from, "快件已揽收" + (city.isEmpty() ? "" : "【" + city + "】")));
        return out;
    }

    private static JsonObject step(String time, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ftime", time);
        o.addProperty("time", time);
        o.addProperty("context", text);
        return o;
    }
}
