/*
 * Holds one result object with two counts, both kept as strings; parse before arithmetic, and
 * expect null when result or a count is absent.
 */
package com.callemex.dxt.bean;


/** 我的页面迪豆与优惠券数量 */
public class MyAccoutNumBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String enableNumber;
        private String enableCouponNumber;

        public String getEnableNumber() {
            return enableNumber;
        }

        public String getEnableCouponNumber() {
            return enableCouponNumber;
        }
    }
}

