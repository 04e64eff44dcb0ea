package com.jalverel.helpontour.UIConfigComponents

/**
 * First membership item in section order; null if no section has one.
 */
fun Menu.findMembershipItem(): MenuItem? = this.sections.firstNotNullOfOrNull { section ->
    section.items.firstOrNull { item -> item.isMembershipLink }
}
