// Stand-in for the QQ SDK (com.tencent.tauth.IUiListener); the SDK is not available here.
// Only named as a parameter type by the app (it passes null).
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();
}
