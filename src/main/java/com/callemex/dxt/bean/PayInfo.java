/*
 * A mutable, serializable record of one payment method and its amount, optionally tied to a
 * product. Every field has a public getter and setter, and nothing is checked or derived.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;

/** 门店收款的一种支付方式及金额 */
public class PayInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so adding or removing a field changes the computed one, and
     * copies serialized before the change no longer read back.
     */
    private String id;
    private String name;
    /** 是否分期 */
    private int if_fenqi;
    /**
     * The amount stays text and is never parsed here, so a malformed value passes through
     * unchanged.
     */
    private String money;
    private String productID;
    private String productName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIf_fenqi() {
        return if_fenqi;
    }

    public void setIf_fenqi(int if_fenqi) {
        this.if_fenqi = if_fenqi;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

