/*
 * Holds the detail of one in-store pick-up order under result: status and type codes, a time for
 * each stage, the write-off code with its countdown, the shop's contact details and coordinates,
 * the customer, the amounts already as text, and an optional invoice. Every field has only a
 * getter, so values come only from code that writes the private fields, and int fields that were
 * not filled read 0. Of all these types, only the invoice type is Serializable, so it can go
 * through Java serialization without the rest of the order.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;

/**
 * The detail of an in-store pick-up order.
 */
public class DaoDianBean {

    /**
     * Stays null unless filled, so every getResult caller must check it before reading further.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * State and type codes are plain ints; a missing value reads 0, so 0 cannot be told apart
         * from an absent field.
         */
        private int orderStatus;
        private int orderType;
        /**
         * An int flag rather than a boolean; 0 is also what an unfilled value gives.
         */
        private int isRefund;
        private String orderModel;
        private String orderNo;
        private String orderTime;
        private String payTime;
        /**
         * Stage times stay strings with no parsing here, so ordering or formatting them is left to
         * the caller.
         */
        private String writeOffTime;
        private String complateTime;
        private String closeTime;
        private String closedReason;
        private String writeOffCode;
        /**
         * The countdown is held twice, as text in countDownTime and as whole minutes in
         * countMinute; nothing here keeps the two in step.
         */
        private String countDownTime;
        private int countMinute;
        private String companyLogo;
        private String shopName;
        private String shopAddress;
        private String shopMobile;
        /**
         * Coordinates are strings, so using them for a map or a distance needs a parse that can
         * fail on null or bad text.
         */
        private String lat;
        private String lng;
        private String consignee;
        private String customerMobile;
        /**
         * Fields ending in Str hold text; redAmount and couponAmount are strings too, and
         * couponAmount sits next to couponAmountStr as a separate field with no link between them.
         */
        private String actualProductAmountStr;
        private String redAmount;
        private String didouAmountStr;
        private String couponAmount;
        private String couponAmountStr;
        private String realPayAmountStr;
        /**
         * An int flag for the invoice; orderInvoice is read on its own and nothing here ties it to
         * this flag.
         */
        private int needInvoice;
        private OrderInvoiceBean orderInvoice;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public String getOrderModel() {
            return orderModel;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getWriteOffTime() {
            return writeOffTime;
        }

        public String getComplateTime() {
            return complateTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getClosedReason() {
            return closedReason;
        }

        public String getWriteOffCode() {
            return writeOffCode;
        }

        public String getCountDownTime() {
            return countDownTime;
        }

        public int getCountMinute() {
            return countMinute;
        }

        public String getCompanyLogo() {
            return companyLogo;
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

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getActualProductAmountStr() {
            return actualProductAmountStr;
        }

        public String getRedAmount() {
            return redAmount;
        }

        public String getDidouAmountStr() {
            return didouAmountStr;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCouponAmountStr() {
            return couponAmountStr;
        }

        public String getRealPayAmountStr() {
            return realPayAmountStr;
        }

        public int getNeedInvoice() {
            return needInvoice;
        }

        public OrderInvoiceBean getOrderInvoice() {
            return orderInvoice;
        }

        /**
         * Invoice details of the order; type is an int here, while FaPiaoM holds its invoice type
         * as a string.
         */
        public static class OrderInvoiceBean implements Serializable {

            private int type;
            private String title;
            private String content;
            private String taxNumber;
            private String depositBank;
            private String bankAccount;
            private String companyAddress;
            private String companyMobile;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTaxNumber() {
                return taxNumber;
            }

            public String getDepositBank() {
                return depositBank;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public String getCompanyAddress() {
                return companyAddress;
            }

            public String getCompanyMobile() {
                return companyMobile;
            }
        }
    }
}
