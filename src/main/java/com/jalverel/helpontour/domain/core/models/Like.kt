package com.jalverel.helpontour.domain.core.models

/**
 * likeId is the id of the current user's like, null when the user has not liked.
 */
data class Like(
    val likesCount: Int,
    val likeId: Int?
) {
    companion object {
        val default = Like(likesCount = 0, likeId = null)
    }
}
