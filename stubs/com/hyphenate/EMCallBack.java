// Stand-in for Easemob chat (com.hyphenate.EMCallBack); the SDK is not available here.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
