/*
 * Holds one DataBean whose list of ListBean stores starts as an empty ArrayList rather than null,
 * so iterating works before any fill. ListBean is the only nested type with setters: enterprise_id
 * and store_state can be changed in place after reading.
 */
package com.callemex.dxt.bean;

import java.util.ArrayList;
import java.util.List;

/** 当前位置各企业的门店; ListBean 也缓存已申请店铺的状态 */
public class LocationStore {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** Empty until the stores of the location are read (MainToken.locationStore starts so). */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String enterprise_id;
            private String store_id;
            private String address;
            private String store_state;

            public String getEnterprise_id() {
                return enterprise_id;
            }

            public void setEnterprise_id(String enterprise_id) {
                this.enterprise_id = enterprise_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getAddress() {
                return address;
            }

            public String getStore_state() {
                return store_state;
            }

            /**
             * setStore_state mutates the entry in place, so every holder of the same ListBean
             * object sees the new state.
             */
            public void setStore_state(String store_state) {
                this.store_state = store_state;
            }
        }
    }
}

