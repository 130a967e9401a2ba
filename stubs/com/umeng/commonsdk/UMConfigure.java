// Stand-in for Umeng common SDK setup (com.umeng.commonsdk.UMConfigure); the SDK is not available here.
// init keeps nothing: no Umeng service runs.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
