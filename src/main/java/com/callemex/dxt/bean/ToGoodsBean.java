/*
 * Declares an empty class with no fields or methods, so its instances carry no state.
 */
package com.callemex.dxt.bean;

public class ToGoodsBean {
}
