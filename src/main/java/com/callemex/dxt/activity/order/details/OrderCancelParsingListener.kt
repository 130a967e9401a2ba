/*
 * After a successful cancel reply, shows a short toast and then finishes the detail activity.
 */
package com.callemex.dxt.activity.order.details

import android.os.Handler

import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.util.CommonTools

internal class OrderCancelParsingListener(val observer: OrderCancelObserver) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        ToastUtils.showShort("操作成功")
        // Handler() binds to the calling thread's Looper; the 500 ms delay lets the toast show
        // before the screen closes.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                observer.activity.finish()
            }
        }, 500)
    }
}
