package com.jalverel.helpontour.domain.core.models

/**
 * A post's image, or a video shown by its thumbnail image.
 */
sealed class PostMediaDomain(
    val imageUrl: String,
    val width: Float,
    val height: Float
) {
    class Image(imageUrl: String, width: Float, height: Float) : PostMediaDomain(imageUrl, width, height)

    class Video(imageUrl: String, width: Float, height: Float, val videoUrl: String) : PostMediaDomain(imageUrl, width, height)
}
