package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A store order, from cart to complete. state is the checkout step it stands at, one of
 * checkoutSteps (or "cart" before them); the display totals come formatted from the server.
 */
data class Order(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("checkout_steps")
    val checkoutSteps: List<String>? = null,
    @SerializedName("line_items")
    val lineItems: List<LineItem>? = null,
    @SerializedName("total")
    val total: String? = null,
    @SerializedName("display_item_total")
    val displayItemTotal: String? = null,
    @SerializedName("display_ship_total")
    val displayShipTotal: String? = null,
    @SerializedName("display_tax_total")
    val displayTaxTotal: String? = null,
    @SerializedName("display_total")
    val displayTotal: String? = null,
    @SerializedName("bill_address")
    val billAddress: Address? = null,
    @SerializedName("ship_address")
    val shipAddress: Address? = null,
    @SerializedName("payment_methods")
    val paymentMethods: List<PaymentMethod>? = null,
    @SerializedName("credit_cards")
    val creditCards: List<CreditCard>? = null
) {
    val isCart: Boolean
        get() = state == "cart"

    val isComplete: Boolean
        get() = state == "complete"

    data class PaymentMethod(
        @SerializedName("id")
        val id: Int
    )

    /**
     * A card the buyer paid with before; type is the brand name (see CardBrand).
     */
    data class CreditCard(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("last_digits")
        val lastDigits: String? = null,
        @SerializedName("cc_type")
        val type: String? = null
    )
}
