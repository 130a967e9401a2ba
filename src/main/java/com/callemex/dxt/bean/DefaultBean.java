package com.callemex.dxt.bean;

/**
 * The reply of the default address request; nothing in it is read.
 */
public class DefaultBean {
}
