/*
 * The shop's styling is decoded from config.json with kotlinx.serialization, one nested class per
 * screen block. Hyphenated keys reach their properties through @SerialName, while product and cart
 * need none because their names already match the keys. No property has a default, so all five
 * blocks and every field inside them must be present for the object to decode.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The in-app shop: product list, product page, cart, order review and the completed checkout.
 */
@Serializable
class JoinAndShopNative(
    @SerialName("product-list") val productList: ProductList,
    val product: Product,
    val cart: Cart,
    @SerialName("review-order") val reviewOrder: ReviewOrder,
    @SerialName("checkout-complete") val checkoutComplete: CheckoutComplete
) {
    /**
     * The product grid takes only the background behind each price.
     */
    @Serializable
    class ProductList(
        @SerialName("price-background") val priceBackground: String
    )

    @Serializable
    class Product(
        val title: LabelParams,
        @SerialName("price-range") val priceRange: LabelParams
    )

    /**
     * Price titles and price values are styled apart, and removing an item has its own text colour
     * and confirmation styling.
     */
    @Serializable
    class Cart(
        @SerialName("price-titles-label") val priceTitlesLabel: TitleImpl,
        @SerialName("price-values-label") val priceValuesLabel: TitleImpl,
        @SerialName("remove-button-text-color") val removeButtonTextColor: String,
        @SerialName("remove-confirmation") val removeConfirmation: RemoveConfirmation
    ) {
        /**
         * Colours for the dialog that confirms a removal: its title, confirm button and decline
         * button.
         */
        @Serializable
        class RemoveConfirmation(
            @SerialName("title-color") val titleColor: String,
            @SerialName("confirm-button-color") val confirmButtonColor: String,
            @SerialName("decline-button-color") val declineButtonColor: String
        )
    }

    /**
     * The total row gets its own title and value labels, apart from the other price rows.
     */
    @Serializable
    class ReviewOrder(
        @SerialName("price-titles-label") val priceTitlesLabel: TitleImpl,
        @SerialName("price-values-label") val priceValuesLabel: TitleImpl,
        @SerialName("total-title-label") val totalTitleLabel: TitleImpl,
        @SerialName("total-value-label") val totalValueLabel: TitleImpl,
        @SerialName("edit-button-color") val editButtonColor: String
    )

    @Serializable
    class CheckoutComplete(
        @SerialName("background-color") val backgroundColor: String,
        val title: LabelParams
    )
}
