package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A feed tab: its title and the URL of its first page of posts.
 */
data class FeedCategory(
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
)
