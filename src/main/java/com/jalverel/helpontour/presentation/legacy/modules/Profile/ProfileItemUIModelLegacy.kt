/*
 * Gives every profile list item model a type tag chosen from six kinds.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

interface ProfileItemUIModelLegacy {
  val type: ProfileItemUIModelLegacy.Type

  enum class Type {
    MEMBER_CARD,
    AVATAR,
    ATTRIBUTE,
    SEPARATOR,
    BUTTON,
    ACHIEVEMENTS
  }
}
