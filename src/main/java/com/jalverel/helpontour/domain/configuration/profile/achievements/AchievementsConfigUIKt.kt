package com.jalverel.helpontour.domain.configuration.profile.achievements

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.PrivateProfile
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.presentation.components.models.toUI

/**
 * The achievements row titled "text", with the popup that explains one achievement.
 */
fun ProfileItem.AchievementsStyle.toUI(
    text: String,
    achievementPopup: PrivateProfile.AchievementPopup
): AchievementsConfigUI = AchievementsConfigUI(
    backgroundColor = backgroundColor.toColorComposable(),
    clickEffectColor = clickEffectColor.toColorComposable(),
    titleConfigUI = AchievementsTitleConfigUI(text = text, labelParamsUI = titleLabel.toUI()),
    errorLabelParamsUI = errorLabel.toUI(),
    achievementPopupUI = AchievementPopupUI(
        backgroundColor = achievementPopup.backgroundColor.toColorComposable(),
        titleLabel = achievementPopup.titleLabel.toUI(),
        descriptionLabel = achievementPopup.descriptionLabel.toUI()
    ),
    progressColor = progressColor.toColorComposable()
)
