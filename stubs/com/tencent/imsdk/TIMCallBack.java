// Stand-in for Tencent IM (com.tencent.imsdk.TIMCallBack); the SDK is not available here.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
