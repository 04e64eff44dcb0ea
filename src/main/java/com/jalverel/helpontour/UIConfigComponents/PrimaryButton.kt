/*
 * Decoded button styling; the "background-color" key fills bgColor, and both keys are required.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PrimaryButton(
    val title: ButtonTitle,
    @SerialName("background-color") val bgColor: StateListColor,
)
