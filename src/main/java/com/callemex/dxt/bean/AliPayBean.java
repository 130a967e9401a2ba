package com.callemex.dxt.bean;

/**
 * The reply of an online payment: the pay page address, or the payment state (DOING, SUCCESS, FAIL).
 */
public class AliPayBean {

    private String result;

    public String getResult() {
        return result;
    }
}
