package com.jalverel.helpontour.API.Requests

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Subscribes the signed-in user, with a code ({"code"}) or a store receipt ({"receipt_data"}).
 */
interface CreateSubscriptionService {
    @POST("api/subscriptions")
    fun retrieve(@Body body: RequestBody): Call<ResponseBody>
}
