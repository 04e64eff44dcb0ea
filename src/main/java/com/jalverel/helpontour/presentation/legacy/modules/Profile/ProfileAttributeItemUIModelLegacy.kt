/*
 * A profile list entry that shows a caption and a value in a configured item style, tagged
 * ATTRIBUTE.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.data.configuration.models.ProfileItem

class ProfileAttributeItemUIModelLegacy(val caption: String, val value: String, val style: ProfileItem.ItemStyle) : ProfileItemUIModelLegacy {
    override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.ATTRIBUTE
}
