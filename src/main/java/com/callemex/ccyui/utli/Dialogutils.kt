package com.callemex.ccyui.utli

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object Dialogutils {
    /**
     * A small rounded dark box with a spinner and "加载中...", shown while a request runs.
     */
    @JvmStatic
    fun createLoadingDialog(context: Context): Dialog {
        val density = context.resources.displayMetrics.density
        val padding = (20 * density).toInt()

        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.setPadding(padding, padding, padding, padding)
        box.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = 8 * density
        }
        box.addView(ProgressBar(context))
        val text = TextView(context)
        text.text = "加载中..."
        text.setTextColor(Color.WHITE)
        text.setPadding(0, padding / 2, 0, 0)
        box.addView(text)

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(box)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
