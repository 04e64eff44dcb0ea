/*
 * A profile list item with no data, only the fixed SEPARATOR type.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

class ProfileSeparatorItemUIModelLegacy : ProfileItemUIModelLegacy {
  override val type: ProfileItemUIModelLegacy.Type = ProfileItemUIModelLegacy.Type.SEPARATOR
}
