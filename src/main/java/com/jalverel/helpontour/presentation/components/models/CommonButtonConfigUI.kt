/*
 * Holds the per-state colours, spinner colour and label style a common button is drawn with, plus
 * a fixed sample for Compose previews.
 */
package com.jalverel.helpontour.presentation.components.models

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI

/**
 * Colours of a button's background and content in each state, its spinner colour and its label.
 */
data class CommonButtonConfigUI(
    val backgroundColors: StateListColorUI,
    val contentAlpha: StateListColorUI,
    val progressColor: Color,
    val labelParams: LabelWithStateListParamsUI,
) {
    /**
     * A fixed sample for previews: blue, cyan and grey backgrounds for normal, highlighted and
     * disabled, with white, light grey and dark grey in contentAlpha.
     */
    companion object {
        val defaultPreview = CommonButtonConfigUI(
            backgroundColors = StateListColorUI(normalColor = Color.Blue, highlightedColor = Color.Cyan, disabledColor = Color.Gray),
            contentAlpha = StateListColorUI(normalColor = Color.White, highlightedColor = Color.LightGray, disabledColor = Color.DarkGray),
            progressColor = Color.White,
            labelParams = LabelWithStateListParamsUI.defaultPreview,
        )
    }
}
