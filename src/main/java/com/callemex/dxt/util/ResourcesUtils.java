package com.callemex.dxt.util;

import android.support.v4.content.ContextCompat;

import com.callemex.dxt.MyApp;

/**
 * Reads app resources without a screen at hand.
 */
public class ResourcesUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MyApp.Companion.getContext(), colorRes);
    }
}
