/*
 * Two read-only ints; an unset one reads 0, the same as the documented success value.
 */
package com.callemex.dxt.bean;


/** 版本检查: code 0 成功, updateStatus 0 已是最新 */
public class VersionsBean {

    private int code;
    private int updateStatus;

    public int getCode() {
        return code;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }
}

