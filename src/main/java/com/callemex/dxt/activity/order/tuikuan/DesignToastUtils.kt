package com.callemex.dxt.activity.order.tuikuan

import android.widget.Toast
import com.callemex.dxt.MyApp

/**
 * Short notices for the refund screens, shown over whatever screen is up.
 */
object DesignToastUtils {
    fun showShort(message: String?) {
        val context = MyApp.getContext() ?: return
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
