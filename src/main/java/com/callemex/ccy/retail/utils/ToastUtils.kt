package com.callemex.ccy.retail.utils

import android.widget.Toast
import com.callemex.ccyui.CApp

class ToastUtils {
    companion object {
        /**
         * Shows msg as a short toast on the application context, so it outlives the screen that
         * asked for it.
         */
        @JvmStatic
        fun toast(msg: String?) {
            Toast.makeText(CApp.application!!, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
