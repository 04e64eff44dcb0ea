package com.jalverel.helpontour.domain.core.models

data class PostDomain(
    val id: Int,
    val like: Like,
    val isFeatured: Boolean,
    val postMediaDomainList: List<PostMediaDomain>
)
