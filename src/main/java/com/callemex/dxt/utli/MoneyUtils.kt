package com.callemex.dxt.utli

/**
 * Checks on amounts of money typed in.
 */
object MoneyUtils {
    /** True when the text is an amount above 0 with at most two decimals, e.g. "12.5". */
    fun formatPrice(price: String?): Boolean {
        if (price == null || !Regex("^\\d+(\\.\\d{1,2})?$").matches(price.trim())) {
            return false
        }
        return price.trim().toDouble() > 0
    }
}
