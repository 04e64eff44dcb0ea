package com.jalverel.helpontour.data.configuration.models

import android.graphics.Typeface
import kotlinx.serialization.Serializable

/**
 * A font of the configuration: a system font family ("sans-serif", "sans-serif-medium", "serif",
 * "monospace", ...) and a style ("normal", "bold", "italic" or "bold-italic").
 */
@Serializable
class Font(
    val family: String,
    val style: String = "normal"
)

fun Font.toTypeface(): Typeface = Typeface.create(
    family,
    when (style) {
        "bold" -> Typeface.BOLD
        "italic" -> Typeface.ITALIC
        "bold-italic" -> Typeface.BOLD_ITALIC
        else -> Typeface.NORMAL
    }
)
