// Stand-in for ShanYan one-key sign-in (com.chuanglan.shanyan_sdk.OneKeyLoginManager); the SDK is not available here.
// Offline: init and opening the sign-in page fail (code 1023, not 1000) on the main looper, so no
// token is ever given and nobody is signed in.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final int FAILED = 1023;
    private static final String FAILED_RESULT = "{\"innerDesc\":\"one-key sign-in not available (offline)\"}";
    private static OneKeyLoginManager instance;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(FAILED, FAILED_RESULT);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** The page never opens; the sign-in listener is not called, as no page was shown. */
    public void openLoginAuth(boolean finish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(FAILED, FAILED_RESULT);
            }
        });
    }
}
