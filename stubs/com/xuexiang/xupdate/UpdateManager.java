// Stand-in for XUpdate (com.xuexiang.xupdate.UpdateManager); the library is not available here.
// A check makes no request and finds no update: it reports CHECK_NO_NEW_VERSION (2004) to the
// failure listener set on XUpdate, on the main looper.
package com.xuexiang.xupdate;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

public class UpdateManager {
    public static final int CHECK_NO_NEW_VERSION = 2004;

    public static class Builder {
        public Builder updateUrl(String url) {
            return this;
        }

        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        public void update() {
            final OnUpdateFailureListener listener = XUpdate.get().getFailureListener();
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new UpdateError(CHECK_NO_NEW_VERSION, "no new version"));
                }
            });
        }
    }
}
