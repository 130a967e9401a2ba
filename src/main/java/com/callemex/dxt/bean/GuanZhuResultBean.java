package com.callemex.dxt.bean;

/**
 * The reply of following or unfollowing a shop: whether the shop is now followed.
 */
public class GuanZhuResultBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
