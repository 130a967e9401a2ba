// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): debug log.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static void d(String value) {
        Log.d("RxGalleryFinal", value);
    }
}
