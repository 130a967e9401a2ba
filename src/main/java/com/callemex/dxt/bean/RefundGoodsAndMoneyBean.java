/*
 * A read-only model of one return-and-refund case. result holds ids, the numeric status and return
 * type, the reason and amount text, a run of timestamps and remarks, a countdown, shop contact
 * details, and two nested parts for the return address and the return shipment. Nothing is
 * derived, and times and amounts stay as received strings. Each level is null when its key is
 * absent, so callers check result, address and deliver before reading them.
 */
package com.callemex.dxt.bean;


/** 退货退款详情 */
public class RefundGoodsAndMoneyBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String refundId;
        private String refundNo;
        private String orderNo;
        /** -1 退款中, 1 待审核, 2 商家拒绝退货, 4 用户退货中, 5 商家拒绝退款, 6 客服介入中, 7 同意退款/已完成 */
        private int status;
        /** 2 no express block */
        private int returnType;
        /**
         * Both codes above read 0 when absent. For status, 0 matches none of the listed codes, so
         * a missing value falls outside every listed case.
         */
        private String reasonName;
        private String refundAmountStr;
        /**
         * applyTime, handleTime, confirmTime and cancelTime are kept as text, and nothing here
         * orders or parses them.
         */
        private String applyTime;
        private String handleTime;
        private String confirmTime;
        private String cancelTime;
        private String handleRemark;
        private String confirmRemark;
        private String closedReason;
        /** 倒计时: countDownTime 起, countMinute 分钟 */
        private String countDownTime;
        /**
         * This is an int, so a missing value reads as 0 minutes.
         */
        private int countMinute;
        private String shopId;
        private String shopMobile;
        /**
         * address and deliver are separate parts. With returnType 2, the express block is left out
         * under the rule on returnType, though deliver may still hold data.
         */
        private AddressBean address;
        private DeliverBean deliver;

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

        public int getReturnType() {
            return returnType;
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

        public String getConfirmTime() {
            return confirmTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public String getConfirmRemark() {
            return confirmRemark;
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

        public String getShopMobile() {
            return shopMobile;
        }

        public AddressBean getAddress() {
            return address;
        }

        public DeliverBean getDeliver() {
            return deliver;
        }

        /** 退货地址 */
        public static class AddressBean {

            /**
             * The region comes in four parts: province, city, region and street. Nothing here
             * joins them into one line.
             */
            private String provinceName;
            private String cityName;
            private String regionName;
            private String streetName;
            private String name;
            private String mobile;

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getRegionName() {
                return regionName;
            }

            public String getStreetName() {
                return streetName;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /** 退货物流 */
        public static class DeliverBean {

            /**
             * isSpecial reads 0 when absent, which is not the special value 1, and specialRemark
             * is separate text.
             */
            private String shipperName;
            private String shipperCode;
            private String logisticCode;
            /** 1 特殊物流, 不能查询 */
            private int isSpecial;
            private String specialRemark;

            public String getShipperName() {
                return shipperName;
            }

            public String getShipperCode() {
                return shipperCode;
            }

            public String getLogisticCode() {
                return logisticCode;
            }

            public int getIsSpecial() {
                return isSpecial;
            }

            public String getSpecialRemark() {
                return specialRemark;
            }
        }
    }
}

