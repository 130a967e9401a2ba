/*
 * A read-only model of one refund-only case. result holds ids, the numeric status, the reason and
 * amount text, timestamps and remarks, a countdown, and shop details with a location. There are no
 * setters, so fields arrive only by direct filling, and nothing is parsed or computed.
 */
package com.callemex.dxt.bean;


/** 仅退款详情 */
public class RefundOnlyMoneyBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String refundId;
        private String refundNo;
        private String orderNo;
        /** -1 退款中, 1 待商家审核, 2 卖家拒绝退款, 3 客服介入, 4 退款已完成 */
        private int status;
        /**
         * The status code above reads 0 when absent, which matches none of the listed codes.
         */
        private String reasonName;
        private String refundAmountStr;
        /**
         * applyTime, handleTime and cancelTime are text, and nothing here orders or parses them.
         */
        private String applyTime;
        private String handleTime;
        private String cancelTime;
        private String handleRemark;
        private String closedReason;
        /** 倒计时: countDownTime 起, countMinute 分钟 */
        private String countDownTime;
        /**
         * This is an int, so a missing value reads as 0 minutes.
         */
        private int countMinute;
        private String shopId;
        private String shopName;
        private String shopAddress;
        private String shopMobile;
        private String companyLogo;
        /**
         * lat and lng are strings, so turning them into a map position needs parsing, which can
         * fail on empty or malformed text.
         */
        private String lat;
        private String lng;

        public String getRefundId() {
            return refundId;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getReasonName() {
            return reasonName;
        }

        public String getRefundAmountStr() {
            return refundAmountStr;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public String getClosedReason() {
            return closedReason;
        }

        public String getCountDownTime() {
            return countDownTime;
        }

        public int getCountMinute() {
            return countMinute;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopMobile() {
            return shopMobile;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}

