package com.callemex.dxt.util;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Passes a screen's pause, resume and destroy on to its WebView, so pages stop working in the
 * background and the view is freed with the screen.
 */
public class WebViewLifecycleUtils {

    public static void onResume(WebView webView) {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public static void onPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    public static void onDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
