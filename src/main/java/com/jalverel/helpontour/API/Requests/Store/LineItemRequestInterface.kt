/*
 * Line-item contract for an order: add and update report a possibly null LineItem, and remove
 * reports only the outcome through DeleteCompletion.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.LineItem

interface LineItemRequestInterface {

    interface Completion {
        fun success(lineItem: LineItem?)
        fun failure(error: ApiError)
    }

    fun addLineItemToOrder(number: String, variantId: Int, quantity: Int, completion: Completion)
    fun updateLineItemToOrder(number: String, lineItemId: Int, newQuantity: Int, completion: Completion)

    interface DeleteCompletion {
        fun success()
        fun failure(error: ApiError)
    }

    fun removeLineItem(orderNumber: String, lineItemId: Int, completion: DeleteCompletion)
}
