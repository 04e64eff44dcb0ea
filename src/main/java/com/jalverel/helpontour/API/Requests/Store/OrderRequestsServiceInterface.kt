/*
 * Declares the order and checkout operations, which deliver their results through Completion
 * callbacks instead of return values.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Order

interface OrderRequestsServiceInterface {
    interface Completion {
        /**
         * The order is nullable, so a success can arrive without an Order and callers must handle
         * null.
         */
        fun success(order: Order?)
        fun failure(error: ApiError)
    }

    fun getOrder(number: String, completion: Completion)
    fun createOrder(completion: Completion)
    fun checkoutNext(number: String, completion: Completion)
    fun checkoutAdvance(number: String, completion: Completion)
    fun checkoutComplete(number: String, completion: Completion)
    fun updateShippingAddress(
        orderNumber: String,
        firstName: String,
        lastName: String,
        address: String,
        address2: String?,
        city: String,
        countryId: Int,
        stateId: Int?,
        zip: String,
        completion: Completion
    )
    /**
     * Matches updateShippingAddress, with nullable address2 and stateId, and adds useForShipping
     * to copy the billing address to shipping as well.
     */
    fun updateBillingAddress(
        orderNumber: String,
        firstName: String,
        lastName: String,
        address: String,
        address2: String?,
        city: String,
        countryId: Int,
        stateId: Int?,
        zip: String,
        useForShipping: Boolean,
        completion: Completion
    )
    fun updateShippingToUseBillingAddress(
        orderNumber: String,
        completion: Completion
    )
}
