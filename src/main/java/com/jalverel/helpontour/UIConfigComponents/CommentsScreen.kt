package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The older comments screen; each message shows its author, body, time and a reply button.
 */
@Serializable
class CommentsScreen(
    @SerialName("message-item") val messageItem: MessageItem
) {
    @Serializable
    class MessageItem(
        @SerialName("username-label") val usernameLabel: LabelParams,
        @SerialName("body-label") val bodyLabel: LabelParams,
        @SerialName("time-label") val timeLabel: LabelParams? = null,
        @SerialName("reply-button") val replyButton: TextButton? = null
    )
}
