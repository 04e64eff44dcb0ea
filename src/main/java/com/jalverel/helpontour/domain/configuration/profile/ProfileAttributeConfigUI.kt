package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * Styling for a profile attribute row: title and caption labels drawn over a background colour.
 */
data class ProfileAttributeConfigUI(
    val titleLabelUI: LabelParamsUI,
    val captionLabelUI: LabelParamsUI,
    val backgroundColor: Color
) {
    companion object {
        /**
         * Fixed values for Compose previews, not read from configuration.
         */
        val DefaultPreview: ProfileAttributeConfigUI = ProfileAttributeConfigUI(
            titleLabelUI = LabelParamsUI.DefaultPreview,
            captionLabelUI = LabelParamsUI.DefaultPreview,
            backgroundColor = Color.White
        )
    }
}
