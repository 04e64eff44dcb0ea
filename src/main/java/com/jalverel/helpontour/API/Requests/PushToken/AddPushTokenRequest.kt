/*
 * Registers a push token for a user by posting it under that user's push_tokens path, then reports
 * success or an ApiError. The user id and token are fixed at construction, so each instance sends
 * one pair.
 */
package com.jalverel.helpontour.API.Requests.PushToken

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Registers one token for one user, the counterpart of RemovePushTokenRequest.
 */
class AddPushTokenRequest(private val userId: Int, private val token: String, private val networkService: NetworkService = NetworkService.instance) {

    fun execute(completion: Completion) {
        // For token "abc" the body is {"push_token": {"token": "abc"}}.
        val requestBody = mapOf("push_token" to mapOf("token" to token)).toRequestBody()
        networkService.buildService().create(AddPushTokenService::class.java)
            .add(userId, requestBody)
            .execute({ completion.success() }, { completion.failure(it) })
    }

    interface AddPushTokenService {
        /**
         * Retrofit resolves the leading slash from the host, so any path in the base URL is
         * dropped.
         */
        @POST("/api/users/{user_id}/push_tokens")
        fun add(@Path("user_id") userId: Int, @Body body: RequestBody): Call<Any>
    }

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
