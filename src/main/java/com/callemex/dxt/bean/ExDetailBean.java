/*
 * Holds a status code, a message and the detail of one points goods item, whose numbers (money,
 * points price, stock, usage, buy limit and total) are all strings. Only total_num has a setter,
 * so it is the one value callers can change after reading. The detail type is Serializable while
 * the wrapper is not, so only the detail can go through Java serialization.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;

/**
 * The detail of one points (di dou) goods item.
 */
public class ExDetailBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String thumb;
        private String money;
        private String scoreprice;
        private String body;
        /**
         * Stock and limits are strings, so comparing them needs a parse that fails on null or
         * non-numeric text.
         */
        private String stock;
        private String usenum;
        private String max_buy_number;
        private String total_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getMoney() {
            return money;
        }

        public String getScoreprice() {
            return scoreprice;
        }

        public String getBody() {
            return body;
        }

        public String getStock() {
            return stock;
        }

        public String getUsenum() {
            return usenum;
        }

        public String getMax_buy_number() {
            return max_buy_number;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }
}
