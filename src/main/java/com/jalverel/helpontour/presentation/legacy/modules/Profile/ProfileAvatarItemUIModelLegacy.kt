/*
 * A profile list entry for the avatar, with a nullable image URL and an avatar style, tagged
 * AVATAR.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.data.configuration.models.ProfileItem

class ProfileAvatarItemUIModelLegacy(val url: String?, val style: ProfileItem.AvatarItemStyle) : ProfileItemUIModelLegacy {
    override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.AVATAR
}
