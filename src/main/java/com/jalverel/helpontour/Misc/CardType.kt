package com.jalverel.helpontour.Misc

/**
 * Payment card brands told apart by their number's prefix. Each brand knows its number length,
 * where the digit groups end and its security code.
 */
enum class CardType(
    private val prefix: Regex,
    private val lengths: IntRange,
    val spaceIndices: IntArray,
    val securityCodeName: String,
    val securityCodeLength: Int
) {
    VISA(Regex("^4"), 16..16, intArrayOf(4, 8, 12), "CVV", 3),
    MASTERCARD(Regex("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)"), 16..16, intArrayOf(4, 8, 12), "CVC", 3),
    DISCOVER(Regex("^(6011|65|64[4-9]|622)"), 16..19, intArrayOf(4, 8, 12), "CID", 3),
    AMEX(Regex("^3[47]"), 15..15, intArrayOf(4, 10), "CID", 4),
    UNIONPAY(Regex("^62"), 16..19, intArrayOf(4, 8, 12), "CVN", 3),
    JCB(Regex("^35"), 16..16, intArrayOf(4, 8, 12), "CVV", 3),
    DINERS_CLUB(Regex("^(36|38|30[0-5])"), 14..14, intArrayOf(4, 10), "CVV", 3),
    UNKNOWN(Regex("^\\d"), 12..19, intArrayOf(4, 8, 12), "CVV", 3),
    EMPTY(Regex("^$"), 0..19, intArrayOf(4, 8, 12), "CVV", 3);

    val maxCardLength: Int
        get() = lengths.last

    /**
     * The number has this brand's prefix and length and passes the Luhn check.
     */
    fun validate(cardNumber: String): Boolean {
        if (!cardNumber.all { it.isDigit() }) return false
        if (cardNumber.length !in lengths || !prefix.containsMatchIn(cardNumber)) return false
        return isLuhnValid(cardNumber)
    }

    companion object {
        fun forCardNumber(cardNumber: String): CardType {
            if (cardNumber.isEmpty()) return EMPTY
            // DISCOVER's 622 is checked before UNIONPAY's wider 62.
            return values().firstOrNull { it != UNKNOWN && it != EMPTY && it.prefix.containsMatchIn(cardNumber) } ?: UNKNOWN
        }

        private fun isLuhnValid(number: String): Boolean {
            var sum = 0
            number.reversed().forEachIndexed { index, char ->
                var digit = char - '0'
                if (index % 2 == 1) {
                    digit *= 2
                    if (digit > 9) digit -= 9
                }
                sum += digit
            }
            return sum % 10 == 0
        }
    }
}
