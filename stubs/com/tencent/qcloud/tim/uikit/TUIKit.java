// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.TUIKit); the IM service cannot be had here.
// init starts a new session of the in-memory IM service (TIMManager); login accepts an account with
// the signature the shop's server issues for it (MD5 of the key the IM service shares with that
// server and the account, as AccountApi signs) and fails any other through the callback.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TUIKit {
    /** The key the IM service shares with the shop's server (AccountApi.IM_KEY). */
    private static final String KEY = "dxt-im-key";
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TIMManager.getInstance().newSession();
    }

    public static void unInit() {
    }

    public static void login(final String userId, final String userSig, final IUIKitCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId != null && !userId.isEmpty() && sign(userId).equalsIgnoreCase(userSig == null ? "" : userSig)) {
                    TIMManager.getInstance().loggedIn(userId);
                    callback.onSuccess(null);
                } else {
                    callback.onError("TUIKit", 70001, "userSig does not match " + userId);
                }
            }
        });
    }

    private static String sign(String account) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((KEY + account).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
