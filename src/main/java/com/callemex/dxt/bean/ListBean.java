/*
 * Holds an int code and a plain list of strings, null until filled.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 专享券可选金额 */
public class ListBean {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}

