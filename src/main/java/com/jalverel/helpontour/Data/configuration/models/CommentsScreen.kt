package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The comments screen: its colours, the comments, the post above them and the comment input.
 */
@Serializable
class CommentsScreen(
    val title: String,
    @SerialName("background-color") val backgroundColor: String,
    @SerialName("progress-color") val progressColor: String,
    @SerialName("separator-color") val separatorColor: String,
    @SerialName("info-label") val infoLabel: LabelParams,
    @SerialName("comment-item") val commentItem: CommentItem,
    val post: Post,
    @SerialName("input-field") val inputField: InputField
) {

    /**
     * A comment: author, date, text (mentions in mention-color) and its actions (reply, replies).
     */
    @Serializable
    class CommentItem(
        @SerialName("author-label") val authorLabel: LabelParams,
        @SerialName("date-label") val dateLabel: LabelParams,
        @SerialName("body-label") val bodyLabel: LabelParams,
        @SerialName("action-label") val actionLabel: LabelParams,
        @SerialName("mention-color") val mentionColor: String
    )

    /**
     * The post: its labels, "featured" chip, video badge, image pager and like button.
     */
    @Serializable
    class Post(
        @SerialName("author-label") val authorLabel: LabelParams,
        @SerialName("date-label") val dateLabel: LabelParams,
        @SerialName("body-label") val bodyLabel: LabelParams,
        @SerialName("featured-chip") val featuredChip: Chip,
        @SerialName("video-badge") val videoBadge: Chip,
        @SerialName("page-indicator-color") val pageIndicatorColor: StateListColor,
        @SerialName("image-background-color") val imageBackgroundColor: String,
        @SerialName("like-button") val likeButton: FeedParams.LikeButton
    ) {
        @Serializable
        class Chip(
            val title: String? = null,
            val label: LabelParams? = null,
            val icon: IconConfig? = null,
            @SerialName("background-color") val backgroundColor: String
        )
    }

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
            @SerialName("close-icon-color") val closeIconColor: String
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
