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
         * Fixed sample assembled from the other DefaultPreview values. The error label is the
         * shared default with only textColor changed to red. copy builds a new value, so the
         * shared default keeps its color.
         */
        val DefaultPreview = AchievementsConfigUI(
            backgroundColor = Color(0xFFEFEFEF),
            clickEffectColor = Color.Black,
            titleConfigUI = AchievementsTitleConfigUI.DefaultPreview,
            errorLabelParamsUI = LabelParamsUI.DefaultPreview.copy(textColor = Color.Red),
            achievementPopupUI = AchievementPopupUI.DefaultPreview,
            progressColor = Color.LightGray,
        )
    }
}
