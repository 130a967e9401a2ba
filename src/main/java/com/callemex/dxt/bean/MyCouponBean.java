/*
 * Holds an int code and one DataBean with three lists: list and couponList of ListBean coupons,
 * and otherCouponList of OtherListBean entries. Several coupon fields are wrapped: coupon_type and
 * state in ValueBean (int value plus text), color and the two times in TextBean (text only). Every
 * nested type implements Serializable, so a DataBean passes whole through Java serialization;
 * MyCouponBean itself does not. Only use and ValueBean.value have setters, so they are the fields
 * changed in place.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 优惠券列表(我的优惠券、领券中心、下单可用券) */
public class MyCouponBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * list and couponList share the ListBean type; a reply may fill either, so null-check each
         * on its own.
         */
        private List<ListBean> list;
        /** 下单可用券 */
        private List<ListBean> couponList;
        /** 下单时已自动使用的券与礼品 */
        private List<OtherListBean> otherCouponList;

        public List<ListBean> getList() {
            return list;
        }

        public List<ListBean> getCouponList() {
            return couponList;
        }

        public List<OtherListBean> getOtherCouponList() {
            return otherCouponList;
        }

        public static class ListBean implements Serializable {

            private String coupon_id;
            private String user_coupon_id;
            private String name;
            /**
             * Amounts and discount are strings, so sums or comparisons need parsing first.
             */
            private String min_price;
            private String reduce_price;
            private String discount;
            /** 10 领取后 expire_day 天内有效 */
            private int expire_type;
            private String expire_day;
            /** value 10 满减, 其他折扣 */
            private ValueBean coupon_type;
            /** value 0 已领取 */
            private ValueBean state;
            /** red, yellow, blue, violet */
            private TextBean color;
            /**
             * start_time and end_time are TextBeans, so the time text is
             * getStart_time().getText(), null-checked at both steps.
             */
            private TextBean start_time;
            private TextBean end_time;
            /**
             * 下单页选中的券
             * Kotlin callers read it both as isUse and as use
             */
            private boolean use;

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getUser_coupon_id() {
                return user_coupon_id;
            }

            public String getName() {
                return name;
            }

            public String getMin_price() {
                return min_price;
            }

            public String getReduce_price() {
                return reduce_price;
            }

            public String getDiscount() {
                return discount;
            }

            public int getExpire_type() {
                return expire_type;
            }

            public String getExpire_day() {
                return expire_day;
            }

            public ValueBean getCoupon_type() {
                return coupon_type;
            }

            public ValueBean getState() {
                return state;
            }

            public TextBean getColor() {
                return color;
            }

            public TextBean getStart_time() {
                return start_time;
            }

            public TextBean getEnd_time() {
                return end_time;
            }

            /**
             * Both getters return the same field; removing either breaks callers that use that
             * name.
             */
            public boolean isUse() {
                return use;
            }

            public boolean getUse() {
                return use;
            }

            /**
             * setUse changes only this object; setting one coupon does not clear use on the
             * others, so any single-choice rule lives in the caller.
             */
            public void setUse(boolean use) {
                this.use = use;
            }
        }

        public static class OtherListBean implements Serializable {

            /** value 1 礼品 */
            private ValueBean type;
            /** 礼品名称, JSON 字符串数组 */
            private String gift_name;
            private String reduce_price;

            public ValueBean getType() {
                return type;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getReduce_price() {
                return reduce_price;
            }
        }

        public static class ValueBean implements Serializable {

            private int value;
            private String text;

            public int getValue() {
                return value;
            }

            /**
             * setValue changes value but not text, so after e.g. state set to 0 the text can still
             * describe the old state.
             */
            public void setValue(int value) {
                this.value = value;
            }

            public String getText() {
                return text;
            }
        }

        /**
         * TextBean holds text only; color, start_time and end_time all use it.
         */
        public static class TextBean implements Serializable {

            private String text;

            public String getText() {
                return text;
            }
        }
    }
}

