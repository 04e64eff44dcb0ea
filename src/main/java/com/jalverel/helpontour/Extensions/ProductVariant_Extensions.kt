package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Models.ProductVariant

// localhost is rewritten to the host address as seen from the Android emulator
val ProductVariant.imageUrls: List<String>?
    get() = (images?.mapNotNull { image -> image.url } ?: emptyList()).map { src -> src.replace("localhost","10.0.2.2") }

@JvmName("imageUrlsOf")
fun ProductVariant.getImageUrls(): List<String>? = imageUrls
