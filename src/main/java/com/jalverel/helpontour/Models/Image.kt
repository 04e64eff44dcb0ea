/*
 * An image from the API: a URL, with width and height when sent.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("url")
    val imageUrl: String?,
    @SerializedName("width")
    val imageWidth: Int? = null,
    @SerializedName("height")
    val imageHeight: Int? = null
)
