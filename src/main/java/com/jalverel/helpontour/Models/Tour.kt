package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * The artist's tour: its events and the art shown above the list.
 */
data class Tour(
    @SerializedName("events")
    val events: List<Event>?,
    @SerializedName("art")
    val art: Art?
) {
    data class Art(
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("width")
        val width: Int?,
        @SerializedName("height")
        val height: Int?
    )
}
