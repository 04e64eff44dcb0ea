/*
 * Adapts the configuration Font to Typeface. The import alias keeps the extension below from
 * calling itself.
 */
package com.jalverel.helpontour.UIConfigComponents

import android.graphics.Typeface
import com.jalverel.helpontour.data.configuration.models.toTypeface as toConfiguredTypeface

typealias Font = com.jalverel.helpontour.data.configuration.models.Font

fun Font.toTypeface(): Typeface = toConfiguredTypeface()

/**
 * JvmName avoids a clash, since the extension above compiles to the same static signature.
 */
@JvmName("typefaceOf")
fun toTypeface(font: Font): Typeface = font.toTypeface()
