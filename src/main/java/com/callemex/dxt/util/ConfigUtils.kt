package com.callemex.dxt.util

import android.content.Context
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * The look of the one-key sign-in page.
 */
object ConfigUtils {
    fun getCJSConfig(context: Context): ShanYanUIConfig {
        return ShanYanUIConfig.Builder().build()
    }
}
