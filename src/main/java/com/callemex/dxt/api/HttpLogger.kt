/*
 * Writes each OkHttp log line to Android's debug log under the tag HttpLogInfo.
 */
package com.callemex.dxt.api

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HttpLogInfo", message)
    }
}
