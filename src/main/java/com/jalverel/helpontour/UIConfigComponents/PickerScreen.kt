package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * The list picker (countries, states).
 */
@Serializable
class PickerScreen(
    val cell: TableCell
)
