/*
 * A profile list entry for achievements: the achievements configuration, the loaded list, a
 * loading flag and a nullable error message, tagged ACHIEVEMENTS.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementsConfigUI

data class ProfileAchievementsItemUIModelLegacy(val achievementsConfigUI: AchievementsConfigUI, val achievements: List<Achievement>, val loading: Boolean, val error: String?) : ProfileItemUIModelLegacy {
    override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.ACHIEVEMENTS
}
