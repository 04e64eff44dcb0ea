/*
 * A profile list item with no data, whose type is always MEMBER_CARD.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

class ProfileMemberCardItemUIModelLegacy : ProfileItemUIModelLegacy {
  override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.MEMBER_CARD
}
