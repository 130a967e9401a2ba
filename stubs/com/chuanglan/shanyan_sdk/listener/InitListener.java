// Stand-in for ShanYan one-key sign-in (com.chuanglan.shanyan_sdk.listener.InitListener); the SDK is not available here.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
