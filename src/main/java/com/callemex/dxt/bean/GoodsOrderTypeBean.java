/*
 * Holds a reply with a success flag, a message and one nested result of three int order codes. No
 * member here assigns a field, so each value is read through its getter as filled.
 */
package com.callemex.dxt.bean;

/**
 * The state of an order: its model, refund flag and status.
 */
public class GoodsOrderTypeBean {

    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int orderModel;
        /**
         * isRefund is an int code, not a boolean, so an absent value reads 0.
         */
        private int isRefund;
        private int orderStatus;

        public int getOrderModel() {
            return orderModel;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
