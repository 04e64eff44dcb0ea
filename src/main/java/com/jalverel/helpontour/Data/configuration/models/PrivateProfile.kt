package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's own profile: native (rows built from the items below, signed-in or anonymous) or a
 * web page.
 */
@Serializable
class PrivateProfile(
    @SerialName("is-native") val isNative: Boolean = false,
    @SerialName("native-profile-items") val nativeProfileItems: List<ProfileItem> = emptyList(),
    @SerialName("anonymous-native-profile-items") val anonymousNativeProfileItems: List<ProfileItem> = emptyList(),
    @SerialName("achievement-popup") val achievementPopup: AchievementPopup? = null
) {
    @Serializable
    class AchievementPopup(
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("title-label") val titleLabel: LabelParams,
        @SerialName("description-label") val descriptionLabel: LabelParams
    )
}
