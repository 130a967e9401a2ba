package com.callemex.dxt.utli

/**
 * Phone number check and a guard against double taps.
 */
object PhoneUtils {
    private var lastClickTime = 0L

    /** True for an 11-digit mainland mobile number, starting with 1. */
    fun isValid(phone: String?): Boolean {
        return phone != null && Regex("^1\\d{10}$").matches(phone.trim())
    }

    /** True when called again within a second of the last call that was let through. */
    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            return true
        }
        lastClickTime = now
        return false
    }
}
