/*
 * Holds deserialized title, subtitle and background styling for a screen.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * backgroundColor stays a raw string from the "background-color" key.
 */
@Serializable
class EmptyScreen(
    val title: LabelParams,
    val subtitle: LabelParams,
    @SerialName("background-color") val backgroundColor: String
)
