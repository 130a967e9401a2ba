/*
 * A read-only model of one order's details. An envelope with a success flag and a message wraps
 * ResultBean, which carries status codes, timestamps, shop data and amount texts, plus three
 * nested parts for the invoice, the shipment and the recipient address. Callers walk from
 * getResult() down through the nested getters, and each level is null when its key is missing, so
 * each step needs its own null check. There are only getters, so values arrive only by filling the
 * private fields directly. Amounts and times are kept as strings, and nothing here parses or
 * computes them.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;

/** 配送订单详情 */
public class PeiSongBean {

    /**
     * This is a boxed Boolean, so an absent value stays null, and auto-unboxing it, as in if
     * (getSuccess()), throws NullPointerException.
     */
    private Boolean success;
    private String message;
    private ResultBean result;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Holds no logic. Int fields read 0 when their key is absent, so a missing orderStatus cannot
     * be told apart from 0, the closed code.
     */
    public static class ResultBean {

        /** 0 已关闭, 1 待付款, 2 待发货, 3 待收货, 4 已完成 */
        private int orderStatus;
        /**
         * orderType and isRefund are raw ints with no meaning fixed in this class, and both read 0
         * when absent.
         */
        private int orderType;
        private String orderModel;
        private int isRefund;
        private String orderNo;
        /**
         * The order, pay, delivery, completion and close times are kept as the received text;
         * their format is never checked, and each stays null if not sent.
         */
        private String orderTime;
        private String payTime;
        private String deliveryTime;
        private String complateTime;
        private String closeTime;
        private String closedReason;
        /** 待付款倒计时: countDownTime 起, countMinute 分钟 */
        private String countDownTime;
        /**
         * This is an int, so a missing value reads as 0 minutes.
         */
        private int countMinute;
        private String shopName;
        private String shopAddress;
        private String shopMobile;
        private String companyLogo;
        /**
         * Each *Str amount is text as sent, and none is summed here, so realPayAmountStr is not
         * derived from the other amounts.
         */
        private String actualProductAmountStr;
        private String redAmountStr;
        private String didouAmountStr;
        /**
         * couponAmount and couponAmountStr are separate keys, and neither is computed from the
         * other.
         */
        private String couponAmount;
        private String couponAmountStr;
        private String actualFreightAmountStr;
        private String favourFreightAmountStr;
        private String realPayAmountStr;
        /** 1 不开发票 */
        private int needInvoice;
        /**
         * needInvoice reads 0 when absent, which differs from the no-invoice value 1. Nothing here
         * ties orderInvoice to needInvoice, so either one can be set without the other.
         */
        private OrderInvoiceBean orderInvoice;
        /**
         * Null when absent, so check it before reading isSpecial or the logistic code.
         */
        private DeliverBean deliver;
        private AddressBean address;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderModel() {
            return orderModel;
        }

        public int getIsRefund() {
            return isRefund;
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

        public String getDeliveryTime() {
            return deliveryTime;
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

        public String getCountDownTime() {
            return countDownTime;
        }

        public int getCountMinute() {
            return countMinute;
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

        public String getActualProductAmountStr() {
            return actualProductAmountStr;
        }

        public String getRedAmountStr() {
            return redAmountStr;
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

        public String getActualFreightAmountStr() {
            return actualFreightAmountStr;
        }

        public String getFavourFreightAmountStr() {
            return favourFreightAmountStr;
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

        public DeliverBean getDeliver() {
            return deliver;
        }

        public AddressBean getAddress() {
            return address;
        }

        /**
         * This class is static and nested and is Serializable on its own, so it can be serialized
         * without ResultBean or PeiSongBean, neither of which is Serializable. Its fields are only
         * strings and an int, so nothing else here needs to be serializable.
         */
        public static class OrderInvoiceBean implements Serializable {

            /** 1 个人, 其他 企业 */
            private int type;
            /**
             * A missing type reads 0, which under the rule above counts as the non-personal case.
             */
            private String title;
            private String content;
            private String companyMobile;
            private String companyAddress;
            private String bankAccount;
            private String depositBank;
            private String taxNumber;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCompanyMobile() {
                return companyMobile;
            }

            public String getCompanyAddress() {
                return companyAddress;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public String getDepositBank() {
                return depositBank;
            }

            public String getTaxNumber() {
                return taxNumber;
            }
        }

        public static class DeliverBean {

            /** 1 特殊物流, 不能查询 */
            private int isSpecial;
            /**
             * A missing isSpecial reads 0, which is not the special value 1.
             */
            private String specialRemark;
            /**
             * shipperName, shipperCode and logisticCode are plain text that nothing here checks.
             */
            private String shipperName;
            private String shipperCode;
            private String logisticCode;
            private String mobile;

            public int getIsSpecial() {
                return isSpecial;
            }

            public String getSpecialRemark() {
                return specialRemark;
            }

            public String getShipperName() {
                return shipperName;
            }

            public String getShipperCode() {
                return shipperCode;
            }

            public String getLogisticCode() {
                return logisticCode;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * The recipient address is held as four strings. supplement is kept apart from detail, and
         * nothing here joins them.
         */
        public static class AddressBean {

            private String name;
            private String mobile;
            private String detail;
            private String supplement;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getDetail() {
                return detail;
            }

            public String getSupplement() {
                return supplement;
            }
        }
    }
}

