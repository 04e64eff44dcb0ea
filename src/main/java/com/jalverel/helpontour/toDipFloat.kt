package com.jalverel.helpontour

import android.util.TypedValue

/**
 * Converts dp to pixels with the display density of App.context.
 */
fun Int.toDipFloat(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), App.context.resources.displayMetrics)

@JvmName("toDipFloatOf")
fun toDipFloat(value: Int): Float = value.toDipFloat()
