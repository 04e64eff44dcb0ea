package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * One buyable form of a product; price is the plain amount ("25.00"), displayPrice the formatted
 * one ("$25.00"), optionTitle names its options ("Size: M").
 */
data class ProductVariant(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("display_price")
    val displayPrice: String? = null,
    @SerializedName("options_text")
    val optionTitle: String? = null,
    @SerializedName("option_values")
    val optionValues: List<OptionValue>? = null,
    @SerializedName("images")
    val images: List<VariantImage>? = null
) {
    val hasOptionValues: Boolean
        get() = !optionValues.isNullOrEmpty()

    data class OptionValue(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("presentation")
        val presentation: String? = null
    )

    data class VariantImage(
        @SerializedName("url")
        val url: String? = null
    )
}
