/*
 * Holds a code and an untyped string map; callers look up keys themselves, and a missing key gives
 * null.
 */
package com.callemex.dxt.bean;

import java.util.Map;

/** 门店合作类型: data.store_type "1" 首次合作, "0" 已合作 */
public class StoreTypeBean {

    private int code;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }
}

