/*
 * Unit tests of CardType: picking the brand from the first digits of a card number, and validating
 * a full number by length and check digit.
 */
package com.jalverel.helpontour.Misc

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardTypeTest {
    @Test
    fun tellsTheBrandFromTheNumbersPrefix() {
        val brands = mapOf(
            "4242" to CardType.VISA, "5555" to CardType.MASTERCARD, "2221" to CardType.MASTERCARD,
            "3782" to CardType.AMEX, "6011" to CardType.DISCOVER, "6221" to CardType.DISCOVER,
            "6200" to CardType.UNIONPAY, "3530" to CardType.JCB, "3056" to CardType.DINERS_CLUB,
            "9999" to CardType.UNKNOWN, "" to CardType.EMPTY
        )
        // All prefixes are compared at once, so a failure shows every mismatch; an empty number
        // gives EMPTY and an unmatched prefix gives UNKNOWN.
        assertEquals(brands, brands.mapValues { CardType.forCardNumber(it.key) })
        assertEquals(4, CardType.AMEX.securityCodeLength)
        assertEquals(15, CardType.AMEX.maxCardLength)
    }

    @Test
    fun aValidNumberHasTheBrandsLengthAndPassesTheLuhnCheck() {
        assertTrue(CardType.VISA.validate("4242424242424242"))
        assertTrue(CardType.AMEX.validate("378282246310005"))
        // Right length, but the changed last digit fails the Luhn check.
        assertFalse(CardType.VISA.validate("4242424242424241"))
        // Fifteen digits, too short for VISA.
        assertFalse(CardType.VISA.validate("424242424242424"))
        // Passes the Luhn check but has a VISA prefix, not a MASTERCARD one.
        assertFalse(CardType.MASTERCARD.validate("4242424242424242"))
    }
}
