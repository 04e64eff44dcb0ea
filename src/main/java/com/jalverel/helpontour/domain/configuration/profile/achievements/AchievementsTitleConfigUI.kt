package com.jalverel.helpontour.domain.configuration.profile.achievements

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class AchievementsTitleConfigUI(
    val text: String,
    val labelParamsUI: LabelParamsUI,
) {
    companion object {
        /**
         * Starts from the shared default label and changes only fontSize and color; copy
         * leaves LabelParamsUI.defaultPreview itself unchanged.
         */
        val defaultPreview = AchievementsTitleConfigUI(
            text = "Your Achievements",
            labelParamsUI = LabelParamsUI.defaultPreview.copy(
                fontSize = 18.sp,
                color = Color.Black,
            )
        )
    }
}
