package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of a list (menu, picker): background, the separator between rows and the row's label.
 */
@Serializable
class TableCell(
    @SerialName("background-color") val backgroundColor: String,
    @SerialName("separator-color") val separatorColor: String,
    val label: LabelParams
)
