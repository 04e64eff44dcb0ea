/*
 * Holds one color per interaction state of a control and picks among them, with preset palettes
 * for previews; every color left unset falls back to transparent.
 */
package com.jalverel.helpontour.domain.configuration.models

import androidx.compose.ui.graphics.Color

class StateListColorUI(
    val normalColor: Color = Color.Transparent,
    val highlightedColor: Color = Color.Transparent,
    val disabledColor: Color = Color.Transparent
) {
    fun getColor(pressed: Boolean, enabled: Boolean): Color {
        // Disabled wins over pressed: getColor(pressed = true, enabled = false) gives
        // disabledColor, and only an enabled, unpressed control gets normalColor.
        return if (!enabled) disabledColor else if (pressed) highlightedColor else normalColor
    }

    companion object {
        val defaultPreview: StateListColorUI = StateListColorUI(
            normalColor = Color.Blue,
            highlightedColor = Color.Cyan,
            disabledColor = Color.Gray
        )

        val contentPreview: StateListColorUI = StateListColorUI(
            normalColor = Color.White,
            highlightedColor = Color.LightGray,
            disabledColor = Color.DarkGray
        )

        /**
         * Same shades as contentPreview at half opacity.
         */
        val contentPreviewAlpha: StateListColorUI = StateListColorUI(
            normalColor = Color.White.copy(alpha = 0.5f),
            highlightedColor = Color.LightGray.copy(alpha = 0.5f),
            disabledColor = Color.DarkGray.copy(alpha = 0.5f)
        )
    }
}
