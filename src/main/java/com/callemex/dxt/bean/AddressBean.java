package com.callemex.dxt.bean;

import java.util.List;

/**
 * One level of the province, city, district and street lists.
 */
public class AddressBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
