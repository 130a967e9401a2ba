// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.base.IUIKitCallBack); the SDK is not available here.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
