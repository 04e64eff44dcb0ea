package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Models.ProductVariant
import java.net.URI

// localhost is rewritten to the host of the API base URL, the server's machine as the device sees it
val ProductVariant.imageUrls: List<String>?
    get() = (images?.mapNotNull { image -> image.url } ?: emptyList()).map { src -> src.replace("localhost", URI(AppConfig.apiBaseUrl).host ?: "localhost") }

@JvmName("imageUrlsOf")
fun ProductVariant.getImageUrls(): List<String>? = imageUrls
