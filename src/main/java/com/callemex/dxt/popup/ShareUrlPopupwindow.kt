/*
 * A full-width popup is built from the share layout with one tap handler per target. Each handler
 * first closes the popup and then calls the matching listener method. A Weibo entry is added in
 * code when asked for.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.callemex.dxt.R

/**
 * The share sheet: WeChat friends, WeChat moments, QQ and QZone (and Weibo when asked for). It
 * closes and hands the chosen target to the listener, which does the sharing.
 */
class ShareUrlPopupwindow(context: Activity, private val listener: OnShareClickListener, withWb: Boolean) : PopupWindow(context) {

    interface OnShareClickListener {
        fun weixin()
        fun qq()
        fun zone()
        fun pengyou()
        fun wb()
    }

    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.share_url, null)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener { dismiss(); listener.weixin() }
        view.findViewById<View>(R.id.pen).setOnClickListener { dismiss(); listener.pengyou() }
        view.findViewById<View>(R.id.qq).setOnClickListener { dismiss(); listener.qq() }
        view.findViewById<View>(R.id.qzong).setOnClickListener { dismiss(); listener.zone() }
        // The Weibo entry is added only when withWb is true and the layout's root is a
        // LinearLayout. Otherwise it is left out and wb() is never called.
        if (withWb && view is LinearLayout) {
            val wb = TextView(context)
            wb.text = "微博"
            wb.gravity = Gravity.CENTER
            wb.setPadding(0, 24, 0, 24)
            wb.setOnClickListener { dismiss(); listener.wb() }
            // The entry goes in just before the root's last child. With six children, it takes
            // index 5 and the old last child moves to 6.
            view.addView(wb, view.childCount - 1)
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable popup receives key input such as Back. ColorDrawable(0) gives it a
        // transparent background.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
    }
}
