/*
 * Serializable menu made of a cell and sections of items, with a lookup for the membership item.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

@Serializable
class Menu(
    val cell: TableCell,
    val sections: List<Section>,
    ) {

    @Serializable
    class Section(
        val items: List<MenuItem>,
    )
}

/**
 * Returns the first flagged item, checking sections in order, or null.
 */
fun Menu.findMembershipItem(): MenuItem? = this.sections.firstNotNullOfOrNull { section ->
    section.items.firstOrNull { item -> item.isMembershipLink }
}
