// Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate); the library is not available here.
// Keeps the settings an update check uses: the app's http service, GET or POST, the common
// parameters and the failure listener (see UpdateManager); the others are accepted and dropped.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.HashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate instance = new XUpdate();
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;
    private boolean get = true;
    private final Map<String, Object> params = new HashMap<>();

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
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public void init(Application application) {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    OnUpdateFailureListener getFailureListener() {
        return failureListener;
    }

    IUpdateHttpService getHttpService() {
        return httpService;
    }

    boolean isGet() {
        return get;
    }

    Map<String, Object> getParams() {
        return params;
    }
}
