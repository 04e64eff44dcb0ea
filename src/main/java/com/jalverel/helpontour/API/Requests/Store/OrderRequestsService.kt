/*
 * Sends the store's order and checkout requests through Retrofit and reports each result to a
 * Completion supplied by the caller. Every public method builds an OrderService from
 * networkService, makes one call and passes it to executeSolidus typed as Order, whose success and
 * failure lambdas forward to the completion. The three address methods build nested field maps and
 * send them through updateCheckout, which issues a PATCH to the checkout of the given order
 * number. The class keeps no state between calls except the networkService field.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Order
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class OrderRequestsService : OrderRequestsServiceInterface {
    /**
     * Public and mutable, so another NetworkService can be assigned; every request reads this
     * field when it runs, so a replacement only affects requests made afterwards.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    override fun getOrder(number: String, completion: OrderRequestsServiceInterface.Completion) {
        // A new OrderService proxy is created on every call; this class never caches one.
        val service = networkService.buildService().create(OrderService::class.java)
        service.getOrder(number).executeSolidus<Order>(
            success = { completion.success(it) },
            failure = { completion.failure(it) }
        )
    }

    override fun createOrder(completion: OrderRequestsServiceInterface.Completion) {
        val service = networkService.buildService().create(OrderService::class.java)
        service.createOrder().executeSolidus<Order>(
            success = { completion.success(it) },
            failure = { completion.failure(it) }
        )
    }

    /**
     * The three checkout steps differ only in the last segment of the PUT path (next, advance,
     * complete); none of them sends a body.
     */
    override fun checkoutNext(number: String, completion: OrderRequestsServiceInterface.Completion) {
        val service = networkService.buildService().create(OrderService::class.java)
        service.checkoutNext(number).executeSolidus<Order>(
            success = { completion.success(it) },
            failure = { completion.failure(it) }
        )
    }

    override fun checkoutAdvance(number: String, completion: OrderRequestsServiceInterface.Completion) {
        val service = networkService.buildService().create(OrderService::class.java)
        service.checkoutAdvance(number).executeSolidus<Order>(
            success = { completion.success(it) },
            failure = { completion.failure(it) }
        )
    }

    override fun checkoutComplete(number: String, completion: OrderRequestsServiceInterface.Completion) {
        val service = networkService.buildService().create(OrderService::class.java)
        service.checkoutComplete(number).executeSolidus<Order>(
            success = { completion.success(it) },
            failure = { completion.failure(it) }
        )
    }

    override fun updateShippingAddress(
        orderNumber: String,
        firstName: String,
        lastName: String,
        address: String,
        address2: String?,
        city: String,
        countryId: Int,
        stateId: Int?,
        zip: String,
        completion: OrderRequestsServiceInterface.Completion
    ) {
        // The body has this shape: {"state":"address","order":{"ship_address_attributes":{...}}},
        // with state at the top level beside order rather than inside it.
        val params = mapOf(
            "state" to "address",
            "order" to mapOf("ship_address_attributes" to createAddressParams(firstName, lastName, address, address2, city, countryId, stateId, zip))
        )

        updateCheckout(orderNumber, params, completion)
    }

    override fun updateBillingAddress(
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
        completion: OrderRequestsServiceInterface.Completion
    ) {
        // Declared as Map<String, Any> and copied to a mutable map so that the Boolean use_billing
        // flag can be added afterwards.
        val params = mapOf<String, Any>("bill_address_attributes" to
                createAddressParams(firstName, lastName, address, address2, city, countryId, stateId, zip))
            .toMutableMap()
        // If useForShipping is false, order holds only bill_address_attributes. If it is true,
        // order becomes {"bill_address_attributes":{...},"use_billing":true}.
        if (useForShipping) {
            params["use_billing"] = true
        }

        val finalParams = mapOf("state" to "address", "order" to params)
        updateCheckout(orderNumber, finalParams, completion)
    }

    override fun updateShippingToUseBillingAddress(
        orderNumber: String,
        completion: OrderRequestsServiceInterface.Completion
    ) {
        // Sends no address fields, only the flag, under the same top-level state as the other
        // address updates.
        val params = mapOf(
            "state" to "address",
            "order" to mapOf("use_billing" to true)
        )

        updateCheckout(orderNumber, params, completion)
    }

    /**
     * All three address methods share this method. params is converted with toRequestBody and sent
     * as the PATCH body, and the reply is forwarded like the other calls.
     */
    private fun updateCheckout(orderNumber: String, params: Map<String, Any>, completion: OrderRequestsServiceInterface.Completion) {
        val service = networkService.buildService().create(OrderService::class.java)
        service.updateAddress(orderNumber, params.toRequestBody()).executeSolidus<Order>(
            success = { completion.success(it) },
            failure =  { completion.failure(it) }
        )
    }

    private fun createAddressParams(
        firstName: String,
        lastName: String,
        address1: String,
        address2: String?,
        city: String,
        countryId: Int,
        stateId: Int?,
        zipCode: String
    ): Map<String, Any> {
        // The required fields are always present, and phone is always this fixed value rather than
        // something the caller passes in.
        val params = mutableMapOf<String, Any>(
            "firstname" to firstName,
            "lastname" to lastName,
            "address1" to address1,
            "city" to city,
            "country_id" to countryId,
            "zipcode" to zipCode,
            "phone" to "+11111111111"
        )
        // Optional fields are added only when they are non-null, so their keys are left out rather
        // than sent as null. For example, stateId = null with countryId = 5 gives country_id 5 and
        // no state_id key.
        address2?.let { params["address2"] = it }
        stateId?.let { params["state_id"] = it }

        return params
    }

    /**
     * Paths are relative and Retrofit resolves them against the base URL of the instance built by
     * buildService. Orders live under stores/api/orders and checkout steps under
     * stores/api/checkouts.
     */
    interface OrderService {
        @GET("stores/api/orders/{number}")
        fun getOrder(@Path("number") number: String): Call<Order>

        @POST("stores/api/orders")
        fun createOrder(): Call<Order>

        @PUT("stores/api/checkouts/{number}/next")
        fun checkoutNext(@Path("number") number: String): Call<Order>

        @PUT("stores/api/checkouts/{number}/advance")
        fun checkoutAdvance(@Path("number") number: String): Call<Order>

        @PUT("stores/api/checkouts/{number}/complete")
        fun checkoutComplete(@Path("number") number: String): Call<Order>

        /**
         * This is the only endpoint that takes a body, and all the address updates go through it.
         */
        @PATCH("stores/api/checkouts/{number}")
        fun updateAddress(@Path("number") number: String, @Body body: RequestBody): Call<Order>
    }
}
