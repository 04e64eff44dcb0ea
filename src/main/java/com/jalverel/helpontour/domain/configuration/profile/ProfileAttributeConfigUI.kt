/*
 * UI configuration for a profile attribute row: its title label, caption label and background
 * color.
 */
package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class ProfileAttributeConfigUI(
    val titleLabelUI: LabelParamsUI,
    val captionLabelUI: LabelParamsUI,
    val backgroundColor: Color
) {
    /**
     * Fixed sample values for previews, not derived from any configuration.
     */
    companion object {
        val defaultPreview: ProfileAttributeConfigUI = ProfileAttributeConfigUI(
            titleLabelUI = LabelParamsUI.defaultPreview,
            captionLabelUI = LabelParamsUI.defaultPreview,
            backgroundColor = Color.White
        )
    }
}
