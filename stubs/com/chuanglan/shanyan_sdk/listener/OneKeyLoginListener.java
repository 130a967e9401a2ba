// Stand-in for ShanYan one-key sign-in (com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener); the SDK is not available here.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
