package com.callemex.dxt.bean;

/**
 * The plain reply of actions that return only a code and a message.
 */
public class CBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
