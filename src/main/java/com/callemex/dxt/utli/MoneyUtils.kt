package com.callemex.dxt.utli

/**
 * Checks on amounts of money typed in.
 */
object MoneyUtils {
    /** True when the text is an amount above 0 with at most two decimals, e.g. "12.5" or "¥12.50" as shown. */
    fun formatPrice(price: String?): Boolean {
        val amount = price?.trim()?.removePrefix("¥")
        if (amount == null || !Regex("^\\d+(\\.\\d{1,2})?$").matches(amount)) {
            return false
        }
        return amount.toDouble() > 0
    }
}
