package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Models.Image

/**
 * A post of a feed as the server sends it; the body is null on a members-only post the user may
 * not read.
 */
data class PostDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("body") val body: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("author") val author: AuthorDTO?,
    @SerializedName("members_only") val membersOnly: Boolean,
    @SerializedName("featured") val featured: Boolean,
    @SerializedName("images") val images: List<Image>?,
    @SerializedName("video_url") val videoUrl: String?,
    @SerializedName("likes_count") val likesCount: Int,
    @SerializedName("liked") val liked: Boolean,
    @SerializedName("like_id") val likeId: Int?,
    @SerializedName("comments_count") val commentsCount: Int,
    @SerializedName("urls") val urls: List<Url>?,
    @SerializedName("chat") val chat: Chat?
) {
    /** A link in the body: its place in the text and where it leads. */
    data class Url(
        @SerializedName("url") val url: String,
        @SerializedName("start") val start: Int,
        @SerializedName("length") val length: Int
    )
}
