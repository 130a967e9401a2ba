// Stand-in for Tencent IM (com.tencent.imsdk.TIMManager); the SDK is not available here.
// Offline: always logged out (status 3); autoLogin fails on the main looper, logout succeeds
// locally, and no message ever arrives.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final int LOGGED_OUT = 3;
    private static TIMManager instance;
    private final List<TIMMessageListener> listeners = new ArrayList<>();

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public int getLoginStatus() {
        return LOGGED_OUT;
    }

    public void autoLogin(String identifier, final TIMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(6014, "IM service not available (offline)");
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
