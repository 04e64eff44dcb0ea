package com.jalverel.helpontour.presentation.components.models

import androidx.compose.ui.graphics.Color

/**
 * A rounded chip: an optional leading icon and text on a background colour.
 */
data class ChipConfigUI(
    val text: TextUI? = null,
    val leadingIcon: IconUI? = null,
    val backgroundColor: Color,
)
