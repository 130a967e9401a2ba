package com.callemex.ccyui.utli

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache folders: the internal one and, when storage is mounted, the external one.
 */
object CacheManager {

    /**
     * Size of both cache folders, e.g. "1.25MB".
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    /**
     * Deletes what both cache folders hold (the folders themselves stay).
     */
    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun getFormatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return twoPlaces(kb) + "KB"
        val gb = mb / 1024
        if (gb < 1) return twoPlaces(mb) + "MB"
        val tb = gb / 1024
        if (tb < 1) return twoPlaces(gb) + "GB"
        return twoPlaces(tb) + "TB"
    }

    private fun twoPlaces(value: Double): String {
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    }
}
