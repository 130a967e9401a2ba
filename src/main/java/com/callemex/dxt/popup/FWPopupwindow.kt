/*
 * Full-screen popup that renders the goods' detail HTML from GoodsDexBean in a WebView. Tapping
 * the close view or the root "all" view dismisses it.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow

import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsDexBean

/**
 * Shows the goods detail content in a WebView.
 */
class FWPopupwindow(context: Activity, data: GoodsDexBean.DataBean) : PopupWindow(context) {
    private val v: View
    var activity: Activity? = null

    init {
        activity = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        v = inflater.inflate(R.layout.popup_fw, null)
        v.findViewById<View>(com.rance.chatui.R.id.close).setOnClickListener { dismiss() }
        v.findViewById<View>(com.rance.chatui.R.id.all).setOnClickListener { dismiss() }
        val webView = v.findViewById<WebView>(R.id.webView)

        // With a null base URL, the HTML loads against a blank base, so relative links in the
        // content have nothing to resolve against. The content is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, data.detail.content, "text/html", "utf-8", null)

        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        val popupAnimation = R.style.popwindow_anim_style
        animationStyle = popupAnimation
        val dw = ColorDrawable(0x56000000)
        setBackgroundDrawable(dw)
    }

}
