package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The older livestream screen and its comments.
 */
@Serializable
class Livestream(
    val comments: Comments
) {
    @Serializable
    class Comments(
        @SerialName("background-color") val backgroundColor: String
    )
}
