/*
 * Supplies four ProfileViewState samples to Compose previews through PreviewParameterProvider, so
 * one preview function can draw the profile screen in each case: a full list with avatar and
 * loaded achievements, a member-card layout whose achievements block shows an error, a loading
 * state, and a state carrying a generic alert. Each sample starts from
 * ProfileConfigUI.defaultPreview and at most replaces profileItems through copy, so every other
 * config field comes from that default. Item order inside each list is the order the rows are
 * listed in the state.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.ProfileAttributeConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileAvatarConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileButtonConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileMemberCardConfigUI
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementsConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.core.ViewAlert

/**
 * The preview tooling creates this provider itself through its no-argument constructor, and the
 * class keeps no fields of its own.
 */
class ProfileViewStateProvider: PreviewParameterProvider<ProfileViewState> {
    /**
     * Because this is a getter, each read builds a new sequence with new item lists, and the
     * tooling shows the four entries in this order. The first two differ in layout: the first has
     * a separator between achievements and the attribute rows, while the second goes straight from
     * the achievements block to the email row. The second also pairs an empty achievements list
     * with loading false and a non-null error string. The last two keep the default profileItems.
     * The third leaves viewAlert at its constructor default, and the fourth leaves isLoading at
     * its default.
     */
    override val values: Sequence<ProfileViewState>
        get() = sequenceOf(
        ProfileViewState(
            configUI = ProfileConfigUI.defaultPreview
                .copy(profileItems = listOf(
                    ProfileItemUIModel.AvatarItem(configUI = ProfileAvatarConfigUI.defaultPreview, url = "https://example.com/avatar.png"),
                    ProfileItemUIModel.SeparatorItem,
                    ProfileItemUIModel.AchievementsItem(achievementsConfigUI = AchievementsConfigUI.defaultPreview,
                        achievements = listOf(
                            Achievement(id = "1", title = "Achievement 1", imageUrl = "https://example.com/achievement1.png", description = "Description 1"),
                            Achievement(id = "2", title = "Achievement 2", imageUrl = "https://example.com/achievement2.png", description = "Description 2")
                        ),
                        loading = false,
                        error = null
                ),
                    ProfileItemUIModel.SeparatorItem,
                    ProfileItemUIModel.AttributeItem.EmailItem(
                        title = "Email",
                        content = "john.doe@example.com",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                    ProfileItemUIModel.AttributeItem.PhoneNumberItem(
                        title = "Phone",
                        content = "123456",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                    ProfileItemUIModel.AttributeItem.CountryItem(
                        title = "Country",
                        content = "USA",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                        ProfileItemUIModel.SeparatorItem,
                        ProfileItemUIModel.ButtonItem(
                            text = "Logout",
                            configUI = ProfileButtonConfigUI.defaultPreview,
                            action = ProfileItem.ButtonParams.Action.LOG_OUT
                        )
                    )),
            isLoading = false
        ),
        ProfileViewState(
            configUI = ProfileConfigUI.defaultPreview
                .copy(profileItems = listOf(
                    ProfileItemUIModel.MemberCard(configUI = ProfileMemberCardConfigUI.defaultPreview
                        , avatarUrl =  "https://example.com/avatar.png"
                        , name = "John Doe",
                        number =  "123456789"),
                    ProfileItemUIModel.SeparatorItem,
                    ProfileItemUIModel.AchievementsItem(achievementsConfigUI = AchievementsConfigUI.defaultPreview,
                            achievements = listOf(),
                            loading = false,
                            error = "Error loading achievements" ),
                    ProfileItemUIModel.AttributeItem.EmailItem(
                        title = "Email",
                        content = "john.doe@example.com",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                    ProfileItemUIModel.AttributeItem.PhoneNumberItem(
                        title = "Phone",
                        content = "123456",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                    ProfileItemUIModel.AttributeItem.CountryItem(
                        title = "Country",
                        content = "USA",
                        configUI = ProfileAttributeConfigUI.defaultPreview
                    ),
                    ProfileItemUIModel.SeparatorItem,
                    ProfileItemUIModel.ButtonItem(
                        text = "Logout",
                        configUI = ProfileButtonConfigUI.defaultPreview,
                        action = ProfileItem.ButtonParams.Action.LOG_OUT
                    )
                )),
            isLoading = false
        ),
        ProfileViewState(
            configUI = ProfileConfigUI.defaultPreview,
            isLoading = true
        ),
        ProfileViewState(
            configUI = ProfileConfigUI.defaultPreview,
            viewAlert = ViewAlert.Message.Generic(message = UIText.DynamicString("An error occurred"))
        )
    )
}
