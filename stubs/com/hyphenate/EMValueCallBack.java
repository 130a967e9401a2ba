// Stand-in for Easemob chat (com.hyphenate.EMValueCallBack); the SDK is not available here.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
