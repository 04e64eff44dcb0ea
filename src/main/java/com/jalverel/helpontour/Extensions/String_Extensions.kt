package com.jalverel.helpontour.Extensions

import android.graphics.Color

/**
 * Parses "#RRGGBB" or "#AARRGGBB"; text Color.parseColor cannot read throws.
 */
fun String.hexToColor(): Int = Color.parseColor(this)

@JvmName("hexToColorOf")
fun hexToColor(hex: String): Int = hex.hexToColor()

/**
 * Drops from the end every character that occurs in charsInString.
 */
fun String.trimEnd(charsInString: String): String = dropLastWhile { it in charsInString }
