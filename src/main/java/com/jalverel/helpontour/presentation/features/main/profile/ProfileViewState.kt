/*
 * Describes everything the profile screen shows as one immutable snapshot. Only configUI must be
 * supplied; the two loading flags default to false and the other fields to null.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.ProfileConfigUI
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementPopupUI
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlin.Pair

data class ProfileViewState(
    val configUI: ProfileConfigUI,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val avatarUrl: String? = null,
    val memberCardName: String? = null,
    val userNumber: String? = null,
    val showAchievementInfoAlert: Pair<AchievementPopupUI, Achievement>? = null,
    val viewAlert: ViewAlert.Message? = null
)
