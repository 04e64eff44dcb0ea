package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text-only button; without "text" the screen supplies its own title.
 */
@Serializable
class TextButton(
    val title: Title
) {
    @Serializable
    class Title(
        val text: String? = null,
        val font: Font,
        @SerialName("font-size") val fontSize: Float,
        val color: StateListColor
    )
}
