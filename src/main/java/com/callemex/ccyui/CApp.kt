package com.callemex.ccyui

import android.app.Application
import android.content.Context

/**
 * Application base of the ui module. Its companion gives the module's helpers (Token, SpUtils
 * callers, ToastUtils) the application context.
 */
open class CApp : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        /**
         * Set by CApp.onCreate; when the running application is not a CApp, the process's
         * current application is used.
         */
        var application: Context? = null
            get() = field ?: currentApplication()

        private fun currentApplication(): Application? {
            val activityThread = Class.forName("android.app.ActivityThread")
            return activityThread.getMethod("currentApplication").invoke(null) as Application?
        }
    }
}
