// Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate); the library is not available here.
// The settings are accepted and dropped, except the failure listener: an update check makes no
// request and reports "no new version" to that listener (see UpdateManager).
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static final XUpdate instance = new XUpdate();
    private OnUpdateFailureListener failureListener;

    public static XUpdate get() {
        return instance;
    }

    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean get) {
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        return this;
    }

    public void init(Application application) {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder();
    }

    OnUpdateFailureListener getFailureListener() {
        return failureListener;
    }
}
