/*
 * Describes how a label is styled, and gives sample styles for previews in black or white at three
 * font sizes.
 */
package com.jalverel.helpontour.presentation.components.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * How a label is drawn: colour, size, line height and font.
 */
data class LabelParamsUI(
    val color: Color,
    val fontSize: TextUnit,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val fontFamily: FontFamily? = null,
) {
    /**
     * Every sample has a line height 4 sp above its font size (16/20, 12/16, 24/28);
     * defaultLightPreview is defaultPreview with only the colour changed.
     */
    companion object {
        val defaultPreview = LabelParamsUI(color = Color.Black, fontSize = 16.sp, lineHeight = 20.sp)
        val defaultLightPreview = defaultPreview.copy(color = Color.White)
        val smallLightPreview = LabelParamsUI(color = Color.White, fontSize = 12.sp, lineHeight = 16.sp)
        val titleLightPreview = LabelParamsUI(color = Color.White, fontSize = 24.sp, lineHeight = 28.sp)
    }
}
