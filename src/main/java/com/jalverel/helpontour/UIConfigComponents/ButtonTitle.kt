/*
 * Holds deserialized styling for a button title.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reads the JSON key "font-size" into fontSize.
 */
@Serializable
class ButtonTitle(
    val font: Font,
    @SerialName("font-size") val fontSize: Float,
    val color: StateListColor
)
