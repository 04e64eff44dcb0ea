package com.jalverel.helpontour.presentation.legacy.misc

import android.graphics.Typeface

/**
 * The app's typefaces by weight: the main family is sans-serif, the additional one serif.
 */
object Font {
    fun regularTF(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    fun semiboldTF(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    fun boldTF(): Typeface = Typeface.create("sans-serif", Typeface.BOLD)
    fun additionalRegularTF(): Typeface = Typeface.create("serif", Typeface.NORMAL)
    fun additionalBoldTF(): Typeface = Typeface.create("serif", Typeface.BOLD)
}
