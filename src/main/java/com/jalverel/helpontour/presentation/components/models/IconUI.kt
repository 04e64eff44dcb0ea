package com.jalverel.helpontour.presentation.components.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * An icon to draw and its tint; color is null when the icon keeps its own colours.
 */
sealed class IconUI {
    abstract val color: Color?

    data class Resource(
        @DrawableRes val resource: Int,
        val contentTint: Color = Color.Unspecified,
        val disabledTint: Color = contentTint,
    ) : IconUI() {
        override val color: Color? get() = contentTint.takeIf { it != Color.Unspecified }

        companion object {
            val defaultPreview = Resource(android.R.drawable.ic_menu_info_details, Color.Black)
            val defaultLightPreview = Resource(android.R.drawable.ic_menu_info_details, Color.White)
        }
    }
}
