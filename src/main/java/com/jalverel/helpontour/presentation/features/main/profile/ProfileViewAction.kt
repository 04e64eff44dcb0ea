/*
 * Lists every event the profile screen can send to its view model as one sealed hierarchy, so a
 * when over it can cover each case; actions carrying data hold it as fields, the rest are
 * singletons.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.presentation.core.ViewAction

sealed class ProfileViewAction : ViewAction {
    data class OnItemClick(val index: Int) : ProfileViewAction()
    data class OnAchievementClick(val achievement: Achievement) : ProfileViewAction()
    /**
     * The number is nullable, so an action can carry null as well as a value.
     */
    data class UpdateMemberCardNumber(val number: String?) : ProfileViewAction()
    data class UpdateMemberCardName(val name: String?) : ProfileViewAction()
    data object Refresh : ProfileViewAction()
    data object OnAchievementInfoAlertDismiss : ProfileViewAction()
    data object OnAvatarClick : ProfileViewAction()
    data object Resume : ProfileViewAction()
    data object DismissAlert : ProfileViewAction()
}
