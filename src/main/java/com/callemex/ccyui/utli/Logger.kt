package com.callemex.ccyui.utli

import android.util.Log

/**
 * The app's log. Nothing is written while LOG_ENABLE is false.
 */
object Logger {
    /**
     * Development switch: on, logs are written (it also turns on the update library's debug mode
     * and turns off the sign-out dialogs of the chat connection).
     */
    @JvmField
    var LOG_ENABLE = true

    fun e(tag: String?, msg: String?) {
        if (LOG_ENABLE) Log.e(tag, msg.toString())
    }

    fun d(tag: String?, msg: String?) {
        if (LOG_ENABLE) Log.d(tag, msg.toString())
    }

    fun i(tag: String?, msg: String?) {
        if (LOG_ENABLE) Log.i(tag, msg.toString())
    }
}
