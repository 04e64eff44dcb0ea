package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

/**
 * A comment is a message of a post's chat (deleted through api/messages/{id}); its replies are a
 * page of their own, at repliesUrl.
 */
data class CommentDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("body") val body: String?,
    @SerializedName("author") val author: AuthorDTO?,
    @SerializedName("sent_at") val sentAt: String?,
    @SerializedName("urls") val urls: List<ChatMessageDTO.MessageUrlDTO>?,
    @SerializedName("replies_count") val repliesCount: Int?,
    @SerializedName("replies_url") val repliesUrl: String?
)
