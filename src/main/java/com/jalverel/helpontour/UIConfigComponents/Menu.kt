package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either is absent.
 */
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
