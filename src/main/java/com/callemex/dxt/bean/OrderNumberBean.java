/*
 * Holds three order counts for the profile page, all strings, so a missing count is null rather
 * than 0 and any arithmetic first needs parsing.
 */
package com.callemex.dxt.bean;


/** 我的页面各状态订单数 */
public class OrderNumberBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String waitPayNumber;
        private String waitDeliverNumber;
        private String waitConfirmNumber;

        public String getWaitPayNumber() {
            return waitPayNumber;
        }

        public String getWaitDeliverNumber() {
            return waitDeliverNumber;
        }

        public String getWaitConfirmNumber() {
            return waitConfirmNumber;
        }
    }
}

