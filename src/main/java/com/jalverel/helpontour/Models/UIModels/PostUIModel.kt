package com.jalverel.helpontour.Models.UIModels

import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Models.Image

/**
 * A post as a feed cell shows it. A locked post is members-only content the user may not open.
 */
data class PostUIModel(
    val id: Int,
    val text: String,
    val links: List<PostCommentURL>,
    val lockedTextImage: Image?,
    val media: List<Media>,
    val date: String,
    val author: String,
    val authorId: Int?,
    val authorBadgeUrl: String?,
    val authorPublicProfileURL: String?,
    val isOwnedByUser: Boolean,
    val isLocked: Boolean,
    val isMembersOnly: Boolean,
    val isFeatured: Boolean,
    val likesCount: Int,
    val isLiked: Boolean,
    val likeId: Int?,
    val commentsCount: Int,
    val chat: Chat?
) {
    /** An image, or a video shown by its image. */
    data class Media(
        val imageUrl: String?,
        val imageWidth: Int,
        val imageHeight: Int,
        val videoUrl: String?
    ) {
        val isVideoPost: Boolean get() = videoUrl != null
    }

    data class PostCommentURL(val url: String, val start: Int, val length: Int)
}
