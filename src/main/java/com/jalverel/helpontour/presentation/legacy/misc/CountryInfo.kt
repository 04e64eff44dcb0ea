/*
 * Wraps a region code, resolving its English display name once at construction and building a
 * flag-emoji title from it.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import java.util.Locale

class CountryInfo (val code: String) {

    val name = getCountryName()

    // Maps each ASCII letter of the code to its regional indicator symbol
    fun titleWithFlag(): String {
        // For "FR", 'F' - 'A' = 5 and 0x1F1E6 + 5 = 0x1F1EB; codes shorter than two characters
        // make codePointAt throw.
        val firstUnicode = Character.codePointAt(code, 0) - 'A'.toInt() + 0x1F1E6
        val secondUnicode = Character.codePointAt(code, 1) - 'A'.toInt() + 0x1F1E6
        return String(Character.toChars(firstUnicode)) + String(Character.toChars(secondUnicode)) + " " + name
    }

    private fun getCountryName(): String {
        val locale = Locale("en", code)
        return locale.displayCountry
    }
}
