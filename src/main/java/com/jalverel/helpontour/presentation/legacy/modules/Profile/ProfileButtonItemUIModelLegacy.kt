/*
 * A profile list entry for a button, with its caption and configured button style, tagged BUTTON.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.data.configuration.models.ProfileItem

class ProfileButtonItemUIModelLegacy(val caption: String, val style: ProfileItem.ButtonStyle) : ProfileItemUIModelLegacy {
    override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.BUTTON
}
