package com.jalverel.helpontour.presentation.components.models

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A label whose colour follows its control's state; the colour comes from the control.
 */
data class LabelWithStateListParamsUI(
    val textSize: TextUnit,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val fontFamily: FontFamily? = null,
) {
    companion object {
        val defaultPreview = LabelWithStateListParamsUI(textSize = 16.sp, lineHeight = 20.sp)
    }
}
