/*
 * Holds a code and a list of store entries, each with identity, address, distance, customer
 * number, logo, doorway image and a list of image strings. Each entry's fields are read-only text
 * or a list of text and may be null.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 门店列表 */
public class StoreListBean {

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
        private String store_name;
        private String address;
        /**
         * Distance is text, so sorting by it needs parsing first; compared as strings, "10" sorts
         * before "9".
         */
        private String distance;
        private String customer_number;
        private String store_logo;
        private String shop_doorway_image;
        private List<String> images;

        public String getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getCustomer_number() {
            return customer_number;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getShop_doorway_image() {
            return shop_doorway_image;
        }

        public List<String> getImages() {
            return images;
        }
    }
}

