/*
 * Sends a payment for a checkout. createPayment flattens the Params into a request body, builds a
 * Retrofit service from the held NetworkService, posts it to the payments path of the checkout
 * given by number, and passes the parsed Payment or the ApiError to the caller's Completion
 * through executeSolidus.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Payment
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

class PaymentRequest : PaymentRequestInterface {

    /**
     * Being a var, it can be replaced before createPayment runs; each call builds a fresh service
     * from whatever instance is held at that moment.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    override fun createPayment(number: String, params: PaymentRequestInterface.Params, completion: PaymentRequestInterface.Completion) {
        val service = networkService.buildService().create(PaymentRequestService::class.java)

        val requestBody = params.toParamsMap().toRequestBody()
        executeSolidus(
                service.createPayment(number, requestBody),
                { payment -> completion.success(payment) },
                { error -> completion.failure(error) }
        )
    }


    interface PaymentRequestService {

        @POST("stores/api/checkouts/{number}/payments")
        fun createPayment(@Path("number") number: String, @Body request: RequestBody): Call<Payment>
    }
}
