// Stand-in for AndroidUtilCode (com.blankj.utilcode): finds the running Application for the other utils.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    public static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Application not available", e);
        }
    }
}
