package com.callemex.ccyui.utli

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates as the server sends them: Unix times in seconds, or "yyyy-MM-dd HH:mm:ss" text.
 */
object DateUtils {
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    private fun format(pattern: String, millis: Long): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    }

    /**
     * This month as "yyyy-MM".
     */
    @JvmStatic
    fun getCurrentMonth(): String {
        return format("yyyy-MM", System.currentTimeMillis())
    }

    /**
     * Seconds since 1970 as "yyyy-MM-dd HH:mm:ss" (what dataOne2 reads back).
     */
    @JvmStatic
    fun timedate(seconds: String): String {
        return format(DATE_TIME, seconds.trim().toLong() * 1000)
    }

    /**
     * Seconds as "yyyy-MM-dd"; null when the text is not a number.
     */
    @JvmStatic
    fun timedate2(seconds: String?): String? {
        val value = seconds?.trim()?.toLongOrNull() ?: return null
        return format("yyyy-MM-dd", value * 1000)
    }

    /**
     * Seconds as "yyyy-MM-dd HH:mm". Text that is not a number is shown as it is.
     */
    @JvmStatic
    fun time(seconds: String?): String {
        val value = seconds?.trim()?.toLongOrNull() ?: return seconds ?: ""
        return format("yyyy-MM-dd HH:mm", value * 1000)
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as seconds since 1970; null when the text is not such a date.
     */
    @JvmStatic
    fun dataOne2(date: String?): Long? {
        if (date == null) return null
        return try {
            SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date.trim())!!.time / 1000
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * A message time in milliseconds: "HH:mm" today, "MM-dd" earlier this year, else
     * "yyyy-MM-dd".
     */
    @JvmStatic
    fun timeMsg(millis: String?): String {
        val value = millis?.trim()?.toLongOrNull() ?: return millis ?: ""
        val then = Calendar.getInstance().apply { timeInMillis = value }
        val now = Calendar.getInstance()
        return when {
            then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> format("yyyy-MM-dd", value)
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) -> format("HH:mm", value)
            else -> format("MM-dd", value)
        }
    }
}
