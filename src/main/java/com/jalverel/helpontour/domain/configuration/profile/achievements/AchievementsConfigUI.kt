package com.jalverel.helpontour.domain.configuration.profile.achievements

import androidx.compose.ui.graphics.Color

import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class AchievementsConfigUI(
    val backgroundColor: Color,
    val clickEffectColor: Color,
    val titleConfigUI: AchievementsTitleConfigUI,
    val errorLabelParamsUI: LabelParamsUI,
    val achievementPopupUI: AchievementPopupUI,
    val progressColor: Color,
) {
    companion object {
        /**
         * Fixed sample assembled from the other defaultPreview values. The error label is the
         * shared default with only color changed to red. copy builds a new value, so the
         * shared default keeps its color.
         */
        val defaultPreview = AchievementsConfigUI(
            backgroundColor = Color(0xFFEFEFEF),
            clickEffectColor = Color.Black,
            titleConfigUI = AchievementsTitleConfigUI.defaultPreview,
            errorLabelParamsUI = LabelParamsUI.defaultPreview.copy(color = Color.Red),
            achievementPopupUI = AchievementPopupUI.defaultPreview,
            progressColor = Color.LightGray,
        )
    }
}
