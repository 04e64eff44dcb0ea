package com.jalverel.helpontour.Extensions

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalverel.helpontour.App
import kotlin.math.roundToInt

/**
 * The colour of a colour resource, read through App.context.
 */
@ColorInt
fun @receiver:ColorRes Int.toColor(): Int = ContextCompat.getColor(App.context, this)

@ColorInt
@JvmName("toColorOf")
fun toColor(@ColorRes colorResource: Int): Int = colorResource.toColor()

/**
 * The same colour with its alpha scaled by factor: 0.8f keeps 80% of it.
 */
@ColorInt
fun @receiver:ColorInt Int.adjustColor(factor: Float): Int =
    Color.argb((Color.alpha(this) * factor).roundToInt().coerceIn(0, 255), Color.red(this), Color.green(this), Color.blue(this))

fun @receiver:ColorInt Int.isDark(): Boolean = ColorUtils.calculateLuminance(this) < 0.5
