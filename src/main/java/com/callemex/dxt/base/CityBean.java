/*
 * Holds a parsed response listing one level of regions: a status code, a message and a list of
 * entries, each with an id, a full name and a short name.
 */
package com.callemex.dxt.base;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the province, city and district list.
 */
public class CityBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets one entry travel in an Intent or Bundle; the outer response is not
     * Serializable.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String shortname;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShortname() {
            return shortname;
        }
    }
}
