/*
 * Sets and reads a progress bar's indeterminate spinner tint as a single colour, used for every
 * state.
 */
package com.jalverel.helpontour.Extensions

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.annotation.ColorInt

fun ProgressBar.setIndeterminateIndicatorTint(@ColorInt color: Int) {
    indeterminateTintList = ColorStateList.valueOf(color)
}

var ProgressBar.indeterminateIndicatorTint: Int
    /**
     * With no tint list set, this reads as 0.
     */
    @ColorInt get() = indeterminateTintList?.defaultColor ?: 0
    @JvmName("assignIndeterminateIndicatorTint") set(@ColorInt value) = setIndeterminateIndicatorTint(value)
