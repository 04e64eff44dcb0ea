package com.jalverel.helpontour.data.comments

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.data.models.CommentDTO
import com.jalverel.helpontour.data.models.PostDTO

/**
 * One page of comments, newest first, with the post they belong to (absent on a page of replies)
 * and the address of the next page (null on the last one).
 */
data class CommentsPageDTO(
    @SerializedName("post") val post: PostDTO?,
    @SerializedName("comments") val comments: List<CommentDTO>,
    @SerializedName("next_page_url") val nextPageUrl: String?
)

/**
 * The current counts of one message of a chat.
 */
data class CounterDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("likes_count") val likesCount: Int,
    @SerializedName("liked") val liked: Boolean,
    @SerializedName("replies_count") val repliesCount: Int
)

/**
 * Gson writes {"message":{"body":"hi","reply_to_message_id":12}}; a comment that answers no other
 * one leaves the id out.
 */
data class PostCommentBodyDTO(
    @SerializedName("message") val message: Message
) {
    data class Message(
        @SerializedName("body") val body: String,
        @SerializedName("reply_to_message_id") val replyToMessageId: Int?
    )
}
