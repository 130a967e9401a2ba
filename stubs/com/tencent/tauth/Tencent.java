// Stand-in for the QQ SDK (com.tencent.tauth.Tencent); the SDK is not available here.
// No QQ share or sign-in ever starts, so there is never a QQ result to handle.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
