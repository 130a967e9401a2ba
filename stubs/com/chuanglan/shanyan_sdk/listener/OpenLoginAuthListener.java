// Stand-in for ShanYan one-key sign-in (com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener); the SDK is not available here.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
