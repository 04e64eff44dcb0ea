/*
 * Defines the payment contract. Params holds either an existing saved card or a Stripe token with
 * optional card details, and toParamsMap nests these under a payment key as amount,
 * payment_method_id and source_attributes. Completion receives the outcome of createPayment: a
 * Payment, which may be null, or an ApiError.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Payment

interface PaymentRequestInterface {

    class Params {
        val amount: String
        val paymentMethodId: Int
        val cardId: Int?
        val stripeToken: String?
        val lastDigits: String?
        val cardType: String?
        val month: String?
        val year: String?
        val name: String?

        constructor(amount: String, paymentMethodId: Int, cardId: Int) {
            this.amount = amount
            this.paymentMethodId = paymentMethodId
            this.cardId = cardId
            stripeToken = null
            cardType = null
            month = null
            year = null
            name = null
            lastDigits = null
        }

        /**
         * Month and year arrive as Int and are stored as their plain string form, so 3 becomes "3"
         * with no leading zero; cardId is always null on this path.
         */
        constructor(
                amount: String, paymentMethodId: Int, stripeToken: String,
                cardType: String?, month: Int?, year: Int?, name: String?, lastDigits: String?
        ) {
            this.amount = amount
            this.paymentMethodId = paymentMethodId
            cardId = null
            this.stripeToken = stripeToken
            this.cardType = cardType
            this.month = month?.toString()
            this.year = year?.toString()
            this.name = name
            this.lastDigits = lastDigits
        }

        fun toParamsMap(): Map<String, Any> {
            var source = mutableMapOf<String, Any>()
            // At most one source is written: a non-null cardId takes precedence over stripeToken,
            // and if both are null source_attributes stays an empty map. Each optional card field
            // is added only when it is non-null.
            when {
                cardId != null -> source["existing_card_id"] = cardId
                stripeToken != null -> {
                    source["gateway_payment_profile_id"] = stripeToken
                    cardType?.let { source["cc_type"] = it }
                    month?.let { source["month"] = it }
                    year?.let { source["year"] = it }
                    name?.let { source["name"] = it }
                    lastDigits?.let { source["last_digits"] = it }
                }
            }
            // For amount "10.00", method 2 and card 5 this yields {payment={amount=10.00,
            // payment_method_id=2, source_attributes={existing_card_id=5}}}.
            return mapOf(
                    "payment" to mapOf(
                            "amount" to amount,
                            "payment_method_id" to paymentMethodId,
                            "source_attributes" to source
                    ))
        }
    }

    interface Completion {
        /**
         * The Payment is nullable, so a successful call can still deliver no payment object.
         */
        fun success(payment: Payment?)
        fun failure(error: ApiError)
    }

    fun createPayment(number: String, params: Params, completion: Completion)
}
