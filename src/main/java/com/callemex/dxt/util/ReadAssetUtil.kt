package com.callemex.dxt.util

import android.content.Context

/**
 * Reads text files shipped in the app's assets.
 */
object ReadAssetUtil {
    /** The whole asset file as UTF-8 text, or "" when it cannot be read. */
    fun getJson(context: Context?, fileName: String): String {
        if (context == null) return ""
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }
}
