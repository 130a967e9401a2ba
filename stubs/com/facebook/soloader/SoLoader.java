/*
 * Stand-in for Facebook's SoLoader (com.facebook.soloader 0.6.0, which Fresco loads its native
 * code through). The served one reads the app's native library folder, which Robolectric does not
 * give, and stops MyApp.onCreate; this one loads through the JVM, so a missing native library
 * fails only the image that needs it.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, int flags) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
