/*
 * Feeds the achievements section preview three AchievementsItem states in order: loading, failed
 * and loaded, all with AchievementsConfigUI.defaultPreview so only the data fields vary.
 */
package com.jalverel.helpontour.presentation.features.main.profile.achievements

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementsConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel

class AchievementsPreviewParameterProvider : PreviewParameterProvider<ProfileItemUIModel.AchievementsItem> {
    /**
     * Unlike a getter, this sequence is built once per provider instance. The loading and error
     * entries both keep achievements empty, so only the loading flag and the error string tell
     * them apart. The loaded entry takes its list from sampleAchievements.
     */
    override val values: Sequence<ProfileItemUIModel.AchievementsItem> = sequenceOf(
        // Loading state
        ProfileItemUIModel.AchievementsItem(
            achievementsConfigUI = AchievementsConfigUI.defaultPreview,
            achievements = emptyList(),
            loading = true,
            error = null
        ),
        // Error state
        ProfileItemUIModel.AchievementsItem(
            achievementsConfigUI = AchievementsConfigUI.defaultPreview,
            achievements = emptyList(),
            loading = false,
            error = "Failed to load achievements"
        ),
        // Success state with achievements
        ProfileItemUIModel.AchievementsItem(
            achievementsConfigUI = AchievementsConfigUI.defaultPreview,
            achievements = sampleAchievements,
            loading = false,
            error = null
        )
    )
}
