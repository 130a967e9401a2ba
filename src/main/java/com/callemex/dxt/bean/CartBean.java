package com.callemex.dxt.bean;

/**
 * The reply of the cart list request; nothing in it is read (the cart screens read Cart2Bean).
 */
public class CartBean {
}
