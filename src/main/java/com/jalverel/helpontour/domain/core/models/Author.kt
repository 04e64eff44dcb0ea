/*
 * Holds an author's identity and optional links, plus a fixed sample author for previews.
 */
package com.jalverel.helpontour.domain.core.models

data class Author(
    val id: Int,
    val name: String,
    val avatarUrl: String?,
    val authorUrl: String?,
    val badgeUrl: String?
){
    companion object {
        /**
         * Sample values; every nullable URL is filled so that previews show all fields.
         */
        fun defaultPreview() = Author(
            id = 1,
            name = "John Doe",
            avatarUrl = "https://example.com/avatar.jpg",
            authorUrl = "https://example.com/author",
            badgeUrl = "https://example.com/badge.jpg"
        )
    }
}
