/*
 * A read-only holder for one result with an amount string and a name. There are only getters, and
 * result stays null when nothing sets it.
 */
package com.callemex.dxt.bean;


/** 支付确认页的金额与说明 */
public class PayMsgBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String amount;
        private String name;

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }
    }
}

