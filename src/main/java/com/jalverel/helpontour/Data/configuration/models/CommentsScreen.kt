package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parts of the comments screen configuration.
 */
class CommentsScreen {

    /**
     * The comment input: field colours and label, the "replying to" banner, the username picker
     * shown while mentioning, and the send button, whose icon names a drawable.
     */
    @Serializable
    class InputField(
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("placeholder-color") val placeholderColor: String,
        val label: LabelParams,
        @SerialName("reply-banner") val replyBanner: ReplyBanner,
        @SerialName("username-picker") val usernamePicker: UsernamePicker,
        @SerialName("send-button") val sendButton: Button
    ) {
        @Serializable
        class ReplyBanner(
            @SerialName("background-color") val backgroundColor: String,
            @SerialName("title-label") val titleLabel: LabelParams,
            @SerialName("close-icon") val closeIcon: String
        )

        @Serializable
        class UsernamePicker(
            val label: LabelParams
        )

        @Serializable
        class Button(
            val icon: String,
            @SerialName("icon-color") val iconColor: StateListColor,
            @SerialName("background-color") val backgroundColor: StateListColor,
            @SerialName("border-color") val borderColor: StateListColor
        )
    }
}
