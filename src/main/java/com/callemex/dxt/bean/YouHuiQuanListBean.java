/*
 * Holds a list of coupons, each with ids, names, remark, expiry, price text and int codes for
 * kind, pack, threshold and use state. A pack coupon carries its inner coupons in childArr, each
 * with just a rule text. Only isCheck has a setter, so it is the one field the code can change
 * after creation.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 我的优惠券与下单可选优惠券 */
public class YouHuiQuanListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable along with ChildArrBean, so an entry and its inner coupons can be written out
     * together through Java serialization.
     */
    public static class ResultBean implements Serializable {

        private String couponId;
        private String spuNo;
        private String name;
        private String companyName;
        private String remark;
        private String expireTime;
        private String priceStr;
        /** 折扣 ×10, 85 is 8.5折 */
        private int discount;
        /** 0 优惠券, 其他 礼包券 */
        private int isPack;
        /** 1 满减, 2 折扣 */
        private int type;
        /** 2 有门槛 */
        private int moneyType;
        /**
         * Threshold amount as text; it sits next to moneyType, which holds the threshold code.
         */
        private String thresholdStr;
        /** 1 未使用, 2 已使用, 3 已过期 */
        private int used;
        /** 礼包里的券 */
        private List<ChildArrBean> childArr;
        /** 选券页选中的券 */
        private boolean isCheck;

        public String getCouponId() {
            return couponId;
        }

        public String getSpuNo() {
            return spuNo;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getRemark() {
            return remark;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public int getDiscount() {
            return discount;
        }

        public int getIsPack() {
            return isPack;
        }

        public int getType() {
            return type;
        }

        public int getMoneyType() {
            return moneyType;
        }

        public String getThresholdStr() {
            return thresholdStr;
        }

        public int getUsed() {
            return used;
        }

        public List<ChildArrBean> getChildArr() {
            return childArr;
        }

        /**
         * The getter is named isCheck, so JavaBeans-style tools see the property as check, not
         * isCheck.
         */
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The only setter in the class; used to mark or clear the selected coupon in a list.
         */
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public static class ChildArrBean implements Serializable {

            private String rule;

            public String getRule() {
                return rule;
            }
        }
    }
}

