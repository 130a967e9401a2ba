/*
 * A read-only list of phone number entries, each with a phone, a home address and a price as text.
 * code is a plain int status, and data stays null when nothing sets it.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 可选手机号列表 */
public class PhoneBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String phone;
        private String home_address;
        private String price;

        public String getPhone() {
            return phone;
        }

        public String getHome_address() {
            return home_address;
        }

        public String getPrice() {
            return price;
        }
    }
}

