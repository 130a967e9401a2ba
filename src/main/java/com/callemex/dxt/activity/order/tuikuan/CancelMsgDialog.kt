package com.callemex.dxt.activity.order.tuikuan

import android.content.Context
import com.callemex.dxt.dialog.MyBaseDialog

/**
 * A confirm question on the refund screens: title, message, a cancel and a confirm button; only
 * confirm runs the action. Built on MyBaseDialog.
 */
class CancelMsgDialog(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val cancelText: String,
    private val okText: String,
    private val onOk: () -> Unit
) {
    fun show() {
        MyBaseDialog(context)
            .setTitleText(title)
            .setMessageOneText(message)
            .setTvOneText(cancelText)
            .setTvTwoText(okText)
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                override fun onCancle() {
                }

                override fun onClick() {
                    onOk()
                }
            })
            .show()
    }
}
