/*
 * Serializable model of an unlock-exclusives screen configuration, with hyphenated JSON keys
 * mapped to properties through SerialName and nested Hint and Button objects decoded with their
 * parent.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
class UnlockExclusives(
    @SerialName(value = "background-color") val bgColor: String,
    val header: TitleImpl,
    val hint: Hint,
    val button: Button,
    @SerialName(value = "show-weezer-image") val showWeezerImage: Boolean
) {
    @Serializable
    class Hint(
        val text: String,
        val label: TitleImpl
    )

    /**
     * Unlike the parent's plain String background, these colors are StateListColor values.
     */
    @Serializable
    class Button(
        val title: ButtonTitle,
        @SerialName(value = "background-color") val bgColor: StateListColor,
        @SerialName(value = "border-color") val borderColor: StateListColor
    )
}
