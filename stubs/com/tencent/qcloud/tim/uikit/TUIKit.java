// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.TUIKit); the SDK is not available here.
// Offline: init keeps the configs only; login fails on the main looper.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
    }

    public static void unInit() {
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("TUIKit", 6014, "IM service not available (offline)");
            }
        });
    }
}
