/*
 * Describes the store deposit reply: an int code and a message, then data with a minimum amount, a
 * payment value and a list. Each list entry offers two options, one and two, each an amount with
 * its explanation. Amounts are text and need parsing before any arithmetic.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The store deposit: the amounts offered, and the payment to make for the chosen one.
 */
public class Assure {

    /**
     * An absent code reads as 0, the same as a reply that sends 0.
     */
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

    public static class DataBean {

        private String min_money;
        private String payment;
        private List<ListBean> list;

        public String getMin_money() {
            return min_money;
        }

        public String getPayment() {
            return payment;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private OneBean one;
            private TwoBean two;

            public OneBean getOne() {
                return one;
            }

            public TwoBean getTwo() {
                return two;
            }

            /**
             * OneBean and TwoBean have the same fields but are separate types, so code handling
             * both must copy values or treat them apart.
             */
            public static class OneBean {

                private String money;
                private String explain;

                public String getMoney() {
                    return money;
                }

                public String getExplain() {
                    return explain;
                }
            }

            public static class TwoBean {

                private String money;
                private String explain;

                public String getMoney() {
                    return money;
                }

                public String getExplain() {
                    return explain;
                }
            }
        }
    }
}
