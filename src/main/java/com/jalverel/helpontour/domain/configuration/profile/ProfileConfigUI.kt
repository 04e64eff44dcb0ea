package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel

/**
 * The whole profile screen: background, contrasting progress colour, and items already filtered
 * and mapped.
 */
data class ProfileConfigUI(
    val backgroundColor: Color,
    val progressColor: Color,
    val profileItems: List<ProfileItemUIModel>
) {
    companion object {
        /**
         * The preview has no items, so it renders an empty profile.
         */
        val DefaultPreview: ProfileConfigUI = ProfileConfigUI(
            backgroundColor = Color.White,
            progressColor = Color.Black,
            profileItems = emptyList()
        )
    }
}
