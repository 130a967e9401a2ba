/*
 * Read-only holder for eight strings from a one-tap login authorization, from appId through sign.
 * There are no setters, so the values come only from whatever fills the private fields, and any of
 * them may be null.
 */
package com.callemex.dxt.bean;


/** 一键登录 SDK 返回的授权信息 */
public class ShouQuanBean {

    private String appId;
    private String accessToken;
    private String telecom;
    private String timestamp;
    private String randoms;
    private String device;
    private String version;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTelecom() {
        return telecom;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRandoms() {
        return randoms;
    }

    public String getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }
}

