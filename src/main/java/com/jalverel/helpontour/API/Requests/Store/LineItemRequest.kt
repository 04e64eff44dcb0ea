/*
 * Edits the line items of a store order identified by its number. Adding and updating return the
 * resulting LineItem, while removal only reports success or failure through DeleteCompletion.
 * Every method creates a new LineItemRequestService from the reassignable networkService. Each
 * call is passed through executeSolidus, not the plain execute helper, which routes the result to
 * the completion's success or failure. All three endpoints share the path
 * stores/api/orders/{number}/line_items.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.LineItem
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

class LineItemRequest : LineItemRequestInterface {

    var networkService = NetworkService.instance

    override fun addLineItemToOrder(number: String, variantId: Int, quantity: Int, completion: LineItemRequestInterface.Completion) {
        // Body is flat, e.g. variant 12 with quantity 3 gives {"variant_id":12,"quantity":3}, with
        // no wrapping object.
        val body = mapOf(
            "variant_id" to variantId,
            "quantity" to quantity
        ).toRequestBody()
        executeSolidus(networkService.buildService()
            .create(LineItemRequestService::class.java)
            .addLineItem(number, body),
            { completion.success(it) },
            { completion.failure(it) }
        )
    }

    override fun updateLineItemToOrder(number: String, lineItemId: Int, newQuantity:Int, completion: LineItemRequestInterface.Completion) {
        // Only the quantity is sent; the item is chosen by lineItemId in the path, so
        // {"quantity":5} sets that item's quantity to 5.
        val body = mapOf(
            "quantity" to newQuantity
        ).toRequestBody()
        executeSolidus(networkService.buildService()
            .create(LineItemRequestService::class.java)
            .updateLineItem(number, lineItemId, body),
            { completion.success(it) },
            { completion.failure(it) }
        )
    }

    /**
     * The DELETE returns a raw ResponseBody that is never read, so success takes no arguments.
     */
    override fun removeLineItem(orderNumber: String, lineItemId: Int, completion: LineItemRequestInterface.DeleteCompletion) {
        executeSolidus(networkService.buildService()
            .create(LineItemRequestService::class.java)
            .removeLineItem(orderNumber, lineItemId),
            { completion.success() },
            { completion.failure(it) }
        )
    }

    /**
     * Retrofit endpoints for line items; {number} is the order number, and {id} is the line item's
     * id for update and delete.
     */
    interface LineItemRequestService {
        @POST("stores/api/orders/{number}/line_items")
        fun addLineItem(
            @Path("number") number: String,
            @Body body: RequestBody
        ): Call<LineItem>

        @PATCH("stores/api/orders/{number}/line_items/{id}")
        fun updateLineItem(
            @Path("number") number: String,
            @Path("id") id: Int,
            @Body body: RequestBody
        ): Call<LineItem>

        @DELETE("stores/api/orders/{number}/line_items/{id}")
        fun removeLineItem(
            @Path("number") number: String,
            @Path("id") id: Int
        ): Call<ResponseBody>
    }
}
