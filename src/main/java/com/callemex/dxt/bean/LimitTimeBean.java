/*
 * Holds an int code and a list stored under data but typed ResultBean. Each entry's status is an
 * int defaulting to 0, while time, start_time and end_time stay strings, so time comparisons need
 * parsing first.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 限时抢购场次 */
public class LimitTimeBean {

    private int code;
    private List<ResultBean> data;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getData() {
        return data;
    }

    public static class ResultBean {

        private String time;
        private String intro;
        private int status;
        private String start_time;
        private String end_time;

        public String getTime() {
            return time;
        }

        public String getIntro() {
            return intro;
        }

        public int getStatus() {
            return status;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}

