/*
 * Holds the user's points records as a list; each record has an id, the amount as a string, and
 * two int codes, paymentType and flowType, that read 0 when not filled.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The user's di dou (points) records.
 */
public class DiDouBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String bean;
        private int paymentType;
        private int flowType;

        public String getId() {
            return id;
        }

        public String getBean() {
            return bean;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public int getFlowType() {
            return flowType;
        }
    }
}
