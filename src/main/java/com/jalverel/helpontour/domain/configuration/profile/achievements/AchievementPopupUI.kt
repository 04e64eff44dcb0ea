package com.jalverel.helpontour.domain.configuration.profile.achievements

import androidx.compose.ui.graphics.Color

import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class AchievementPopupUI(
    val backgroundColor: Color,
    val titleLabel: LabelParamsUI,
    val descriptionLabel: LabelParamsUI,
) {
    companion object {
        /**
         * Fixed sample values; the title and the description both take the same
         * LabelParamsUI.defaultPreview, so they share identical label settings.
         */
        val defaultPreview = AchievementPopupUI(
            backgroundColor = Color(0xFFEFEFEF),
            titleLabel = LabelParamsUI.defaultPreview,
            descriptionLabel = LabelParamsUI.defaultPreview,
        )
    }
}
