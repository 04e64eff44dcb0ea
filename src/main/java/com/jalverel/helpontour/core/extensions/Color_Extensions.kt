package com.jalverel.helpontour.core.extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalverel.helpontour.App
import kotlin.math.roundToInt

/**
 * A colour counts as dark when its relative luminance is below one half, so text on it reads best
 * in white.
 */
fun isDark(@ColorInt hexColor: Int): Boolean = ColorUtils.calculateLuminance(hexColor) < 0.5

/**
 * The same colour with its alpha set to the given fraction, 0f transparent to 1f opaque.
 */
@ColorInt
fun @receiver:ColorInt Int.withAlphaFloat(alpha: Float): Int = ColorUtils.setAlphaComponent(this, (alpha * 255).roundToInt())

@ColorInt
fun @receiver:ColorRes Int.toColor(): Int = ContextCompat.getColor(App.context, this)
