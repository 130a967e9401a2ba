package com.callemex.dxt.utli

/**
 * Route lengths and times as short Chinese text.
 */
object AMapUtil {
    /** Seconds as "1小时5分钟", "12分钟" or "30秒". */
    fun getFriendlyTime(second: Int): String {
        if (second >= 3600) {
            val minutes = second % 3600 / 60
            return if (minutes == 0) "${second / 3600}小时" else "${second / 3600}小时${minutes}分钟"
        }
        if (second >= 60) {
            return "${second / 60}分钟"
        }
        return "${second}秒"
    }

    /** Metres as "1.2公里" or "800米". */
    fun getFriendlyLength(lenMeter: Int): String {
        if (lenMeter >= 1000) {
            val km = lenMeter / 1000.0
            return if (lenMeter % 1000 == 0) "${lenMeter / 1000}公里" else String.format("%.1f公里", km)
        }
        return "${lenMeter}米"
    }
}
