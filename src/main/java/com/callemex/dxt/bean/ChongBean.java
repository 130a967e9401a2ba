/*
 * Holds a status code and a list of top-up orders; each order keeps its number, time, amounts and
 * phone as plain strings and nests a charge type that carries only a text label. There are no
 * setters, so values come only from code that writes the private fields. getChargeType returns
 * null unless that part was filled, so reading its text needs a null check.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * One page of the user's phone top-up orders.
 */
public class ChongBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_number;
        private String create_time;
        private String quota;
        private String pay_money;
        private String phone_number;
        private ChargeTypeBean chargeType;

        public String getOrder_number() {
            return order_number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getQuota() {
            return quota;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public ChargeTypeBean getChargeType() {
            return chargeType;
        }

        public static class ChargeTypeBean {

            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
