package com.jalverel.helpontour.core

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dp to pixels with the screen's density.
 */
fun Int.toDipFloat(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)
