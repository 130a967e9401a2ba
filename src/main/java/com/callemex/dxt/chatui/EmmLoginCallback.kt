package com.callemex.dxt.chatui

import com.callemex.ccyui.utli.Logger
import com.hyphenate.EMCallBack

/**
 * Result of a chat sign-in or sign-out; it only logs, the caller goes on either way.
 */
class EmmLoginCallback : EMCallBack {
    override fun onSuccess() {
        Logger.e("EmmLoginCallback", "onSuccess")
    }

    override fun onError(code: Int, error: String?) {
        Logger.e("EmmLoginCallback", "onError $code $error")
    }

    override fun onProgress(progress: Int, status: String?) {
    }
}
