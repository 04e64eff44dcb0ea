package com.jalverel.helpontour.domain.core.models

/**
 * A post as the comments screen shows it above its comments; date is already formatted for
 * display.
 */
data class PostDomain(
    val id: Int,
    val like: Like,
    val isFeatured: Boolean,
    val postMediaDomainList: List<PostMediaDomain>,
    val author: Author? = null,
    val body: String = "",
    val date: String = ""
)
