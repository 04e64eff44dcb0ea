/*
 * Maps the avatar style from configuration to its UI form by converting the placeholder hex into a
 * Compose color.
 */
@file:JvmName("ProfileAvatarConfigUIKt")

package com.jalverel.helpontour.domain.configuration.profile

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ProfileItem

internal fun ProfileItem.AvatarItemStyle.toUI(): ProfileAvatarConfigUI {
    return ProfileAvatarConfigUI(
        placeholderColor = placeholderColor.toColorComposable()
    )
}
