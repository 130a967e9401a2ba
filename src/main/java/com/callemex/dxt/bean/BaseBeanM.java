package com.callemex.dxt.bean;

/**
 * The reply of an order action: whether it succeeded and the message to show.
 */
public class BaseBeanM {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
