// Stand-in for AndroidUtilCode (com.blankj.utilcode): writes to android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    /**
     * Every log uses this fixed tag; the library tags by the caller's file name by default.
     */
    private static final String TAG = "LogUtils";

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    private static String join(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return String.valueOf(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(contents[i]).append('\n');
        }
        return sb.toString();
    }
}
