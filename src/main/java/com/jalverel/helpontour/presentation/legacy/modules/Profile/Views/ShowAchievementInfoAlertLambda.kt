/*
 * Shows the popup for one achievement, built from a popup-config and achievement pair. Dismissing
 * it resets the view's showAchievementsInfoAlert field.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import androidx.compose.runtime.Composable
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementPopupUI
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementInfoAlert

class ShowAchievementInfoAlertLambda(
    private val achievementInfo: Pair<AchievementPopupUI, Achievement>?,
    private val view: ProfileView,
) {
    @Composable
    operator fun invoke() {
        // A null pair composes nothing, so no alert appears.
        achievementInfo?.let {
            AchievementInfoAlert(
                popupUI = achievementInfo.first,
                achievement = achievementInfo.second,
                onDismissRequest = { view.showAchievementsInfoAlert = null },
            )
        }
    }
}
