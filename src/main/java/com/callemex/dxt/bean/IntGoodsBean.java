/*
 * Holds a reply of an int code and a list of DataBean items made only of strings. scoreprice is
 * text, so comparing it to a balance needs parsing first.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 积分兑换商品列表 */
public class IntGoodsBean {

    /**
     * code is an int, so an absent code reads 0.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String thumb;
        private String scoreprice;
        private String rule;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getScoreprice() {
            return scoreprice;
        }

        public String getRule() {
            return rule;
        }
    }
}

