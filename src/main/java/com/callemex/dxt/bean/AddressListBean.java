/*
 * Holds the user's shipping addresses as a list under result. Each entry has an int id, contact
 * details, address text and an int default flag. Entries are Serializable, so one can be handed
 * on, while the wrapper is not.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses.
 */
public class AddressListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private int id;
        private String name;
        private String mobile;
        private String detail;
        private String supplement;
        private int isDefault;

        public int getId() {
            return id;
        }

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

        public int getIsDefault() {
            return isDefault;
        }
    }
}
