/*
 * The views come from activity_web, and the WebView is kept in a field so that back handling and
 * the lifecycle hooks can reach it. The title-bar back button and the hardware back key both go
 * through goBack, which steps back through the page history before closing. WebViewLifecycleUtils
 * gets the view on resume, pause and destroy. The field is cleared after destroy, so later calls
 * see null.
 */
package com.callemex.dxt.activity.webactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.callemex.dxt.R
import android.support.v7.app.AppCompatActivity
import com.callemex.dxt.util.WebViewLifecycleUtils

/**
 * Shows one web page (agreements, rules, banners) under a title bar. The page comes in the "url"
 * extra and the title in "title"; a page's own title replaces a missing one. Back goes back in
 * the page's history first.
 */
class WebViewActivity : AppCompatActivity() {

    companion object {
        fun openMain(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    /**
     * Null until onCreate and again after onDestroy; every use goes through a safe call or passes
     * it on as nullable.
     */
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val titleView = findViewById<TextView>(R.id.top_title)
        // The chrome client below captures this value, so a non-empty title from the caller is
        // never replaced.
        val title = intent.getStringExtra("title")
        titleView.text = title ?: ""
        findViewById<FrameLayout>(R.id.back).setOnClickListener { goBack() }

        val web = findViewById<WebView>(R.id.webView)
        webView = web
        // Pages that need scripts or DOM storage run only with both settings on.
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps link navigation inside this view instead of handing URLs
        // to another app.
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                super.onReceivedTitle(view, pageTitle)
                // When the extra was null or empty, every later page title replaces the current
                // one as the user navigates.
                if (title.isNullOrEmpty() && pageTitle != null) titleView.text = pageTitle
            }
        }
        // A missing url extra loads an empty string.
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    private fun goBack() {
        if (webView?.canGoBack() == true) webView!!.goBack() else finish()
    }

    /**
     * Returning true consumes the key, so the default finish never runs while history remains.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        WebViewLifecycleUtils.onResume(webView)
    }

    override fun onPause() {
        // The view is paused before the activity's own pause, and destroyed before
        // super.onDestroy.
        WebViewLifecycleUtils.onPause(webView)
        super.onPause()
    }

    override fun onDestroy() {
        WebViewLifecycleUtils.onDestroy(webView)
        webView = null
        super.onDestroy()
    }
}
