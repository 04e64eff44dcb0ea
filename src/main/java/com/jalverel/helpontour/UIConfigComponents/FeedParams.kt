/*
 * The feeds' post styling is decoded with kotlinx.serialization, each hyphenated config.json key
 * mapped to its property by @SerialName. No field has a default, so a config that lacks any of the
 * five parts, or any part inside them, fails to decode.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Posts of the older feeds: their text, author, date, comments button and like button, whose icons
 * name drawables.
 */
@Serializable
class FeedParams(
    @SerialName("message-label") val messageLabel: LabelParams,
    @SerialName("author-label") val authorLabel: LabelParams,
    @SerialName("date-label") val dateLabel: LabelParams,
    @SerialName("comments-button") val commentsButton: CommentsButton,
    @SerialName("like-button") val likeButton: LikeButton
) {
    /**
     * Only the button's title label can be styled; it has no icon fields.
     */
    @Serializable
    class CommentsButton(
        @SerialName("title-label") val titleLabel: LabelParams
    )

    /**
     * All four fields are required, so a like-button entry that lacks either icon name or the icon
     * colours fails to decode.
     */
    @Serializable
    class LikeButton(
        @SerialName("title-label") val titleLabel: LabelParams,
        @SerialName("icon-color") val iconColor: StateListColor,
        @SerialName("icon-selected") val iconSelected: String,
        @SerialName("icon-unselected") val iconUnselected: String
    )
}
