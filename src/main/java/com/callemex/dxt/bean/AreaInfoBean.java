package com.callemex.dxt.bean;

/**
 * The reply of the district lookup; nothing in it is read.
 */
public class AreaInfoBean {
}
