/*
 * A read-only scan result with no logic. The int fields source and type read 0 when absent, which
 * is not the value 1.
 */
package com.callemex.dxt.bean;


/** 扫码结果: source 1 是店铺码 */
public class SaoMaResultBean {

    private int source;
    private String shopId;
    /** 店铺类型 (companyType) */
    private int type;

    public int getSource() {
        return source;
    }

    public String getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }
}

