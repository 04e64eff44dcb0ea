/*
 * Wraps one profile item and the profile view into a composable that draws the achievements
 * section. Taps go to the view's presenter by achievement uuid, and dialog requests are stored in
 * the view's showAchievementsInfoAlert.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import androidx.compose.runtime.Composable
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementsComposableLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileAchievementsItemUIModelLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileItemUIModelLegacy

class FillProfileItemsAchievementsLambda(
    private val profileItem: ProfileItemUIModelLegacy,
    private val view: ProfileView,
) {
    @Composable
    operator fun invoke() {
        AchievementsComposableLegacy(
            userAchievements = (profileItem as ProfileAchievementsItemUIModelLegacy),
            onAchievementClick = { view.presenter.onAchievementClicked(it.uuid) },
            onOpenDialog = { view.showAchievementsInfoAlert = it },
        )
    }
}
