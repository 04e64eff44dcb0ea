/*
 * Derives a product's image list and price range from its variants, falling back to the master
 * variant when there are none. Linear scans compare prices as floats to find the cheapest and
 * dearest variant, and the range string compares their raw prices to choose one display price or
 * two.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Models.Product
import com.jalverel.helpontour.Models.ProductVariant

val Product.imageUrls: List<String>?
    get() = master?.imageUrls

@JvmName("imageUrlsOf")
fun Product.getImageUrls(): List<String>? = imageUrls

val Product.variantWithLowestprice: ProductVariant?
    get() = run {
    if (!variants.isNullOrEmpty()) {
        var lowestPriceVariant : ProductVariant? = null
        variants?.forEach { variant ->
            lowestPriceVariant.letOrElse({
                lowestPriceVariant = variant
            }){
                // A missing price counts as 0, so it beats any positive price here; ties keep the
                // earlier variant.
                if ((variant.price?.toFloat() ?: 0f) < (it.price?.toFloat() ?: 0f))
                    lowestPriceVariant = variant

            }

        }
        lowestPriceVariant
    }
    else master
}

val Product.variantWithHighestprice: ProductVariant?
    get() = run {
    if (!variants.isNullOrEmpty()) {
        var highestPriceVariant : ProductVariant? = null
        variants?.forEach { variant ->
            highestPriceVariant.letOrElse({
                highestPriceVariant = variant
            }){
                if ((variant.price?.toFloat() ?: 0f) > (it.price?.toFloat() ?: 0f))
                    highestPriceVariant = variant

            }

        }
        highestPriceVariant
    }
    else master
}

val Product.productPriceRange: String?
    get() {
    val lowPrice = variantWithLowestprice
    val highPrice = variantWithHighestprice
    // Example: prices 10 and 25 give "low - high" from each displayPrice, while equal or both-null
    // prices give one price or empty text.
    return if (lowPrice?.price != highPrice?.price)
        "${lowPrice?.displayPrice ?: ""} - ${highPrice?.displayPrice ?: ""}"
    else lowPrice?.displayPrice ?: ""
}

@JvmName("productPriceRangeOf")
fun Product.getProductPriceRange(): String? = productPriceRange
