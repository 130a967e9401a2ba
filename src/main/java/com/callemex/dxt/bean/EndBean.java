/*
 * Every field has a getter and a setter and stays null until set, so a screen can fill only the
 * parts it has. Because every field is a String, the object passes whole through Java
 * serialization; a field of a type that is not Serializable would make that fail.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;

/**
 * What a withdrawal showed when it was sent, passed to the result screen.
 */
public class EndBean implements Serializable {

    /**
     * payType and the three bank fields are independent strings; nothing here checks that they
     * agree.
     */
    private String payType;
    private String info;
    private String money;
    /**
     * Times are kept as the text given; no format is enforced.
     */
    private String startTime;
    private String endTime;
    private String bankType;
    private String bankName;
    private String bankCode;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
