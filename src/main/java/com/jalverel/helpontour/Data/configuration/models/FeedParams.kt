package com.jalverel.helpontour.data.configuration.models

import com.jalverel.helpontour.UIConfigComponents.ButtonTitle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parts of the feed configuration.
 */
class FeedParams {

    /**
     * The like button of a post: its count label and the liked / not liked icons (drawable names),
     * tinted by state.
     */
    @Serializable
    class LikeButton(
        @SerialName("title-label") val titleLabel: ButtonTitle,
        @SerialName("icon-color") val iconColor: StateListColor,
        @SerialName("icon-selected") val iconSelected: String,
        @SerialName("icon-unselected") val iconUnselected: String
    )
}
