package com.callemex.dxt.bean;

/**
 * The reply of submitting an order: the number of the new order.
 */
public class CommitOrderReultBean {

    private String result;

    public String getResult() {
        return result;
    }
}
