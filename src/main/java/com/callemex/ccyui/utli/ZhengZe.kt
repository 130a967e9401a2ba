/*
 * Checks mobile numbers, e-mail addresses, resident ID numbers and bank card numbers. Each check
 * returns false for null and then matches a precompiled pattern, and the ID and card checks go on
 * to verify a check character.
 */
package com.callemex.ccyui.utli

/**
 * Regular-expression checks of user input.
 */
object ZhengZe {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val ID_CARD = Regex("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")
    private val BANK_CARD = Regex("^\\d{15,19}$")
    private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val ID_CHECK_CODES = "10X98765432"

    @JvmStatic
    fun isMobile(phone: String?): Boolean {
        return phone != null && MOBILE.matches(phone)
    }

    @JvmStatic
    fun isEmail(email: String?): Boolean {
        return email != null && EMAIL.matches(email)
    }

    /**
     * 18-character resident ID: area, birth date, sequence and the ISO 7064 check character.
     */
    @JvmStatic
    fun isIDCard(id: String?): Boolean {
        if (id == null || !ID_CARD.matches(id)) return false
        var sum = 0
        // The pattern has already matched, so each of the first 17 characters is a digit; each is
        // multiplied by its weight and the products are added.
        for (i in 0 until 17) sum += (id[i] - '0') * ID_WEIGHTS[i]
        // The sum modulo 11 indexes ID_CHECK_CODES, e.g. a remainder of 2 requires X.
        // uppercaseChar lets a final lowercase x pass.
        return ID_CHECK_CODES[sum % 11] == id[17].uppercaseChar()
    }

    /**
     * 15 to 19 digits that pass the Luhn check.
     */
    @JvmStatic
    fun checkBankCard(cardNo: String?): Boolean {
        if (cardNo == null || !BANK_CARD.matches(cardNo)) return false
        var sum = 0
        var double = false
        // Walks from the rightmost digit, doubling every second digit, starting with the second
        // from the right.
        for (i in cardNo.length - 1 downTo 0) {
            var digit = cardNo[i] - '0'
            if (double) {
                digit *= 2
                // A doubled digit above 9 loses 9, e.g. 7 doubles to 14 and counts as 5.
                if (digit > 9) digit -= 9
            }
            sum += digit
            double = !double
        }
        return sum % 10 == 0
    }
}
