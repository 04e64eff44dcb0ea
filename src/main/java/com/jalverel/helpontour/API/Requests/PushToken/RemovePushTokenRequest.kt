/*
 * Unregisters one push token for a user by sending a DELETE to the user's push_tokens endpoint,
 * with a JSON body that names the token. execute builds a fresh service, serializes the body with
 * Gson and hands the call to the shared execute helper. That helper routes the outcome to
 * Completion, and success carries no response data.
 */
package com.jalverel.helpontour.API.Requests.PushToken

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Path

class RemovePushTokenRequest(private val userId: Int, private val token: String, private val networkService: NetworkService = NetworkService.instance) {

    fun execute(completion: Completion) {
        val service = networkService.buildService().create(
            RemovePushTokenService::class.java
        )
        // Produces {"push_token":{"token":"<token>"}}, so the token sits two levels deep rather
        // than at the top of the body.
        val jsonBody: String = Gson().toJson(mapOf(
            "push_token" to mapOf("token" to token)
        ))
        val requestBody: RequestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val call = service.retreive(userId, requestBody)

        // The response payload is ignored, so any 2xx result counts as success.
        execute(call, { completion.success() }, { completion.failure(it) })

    }

    interface RemovePushTokenService {
        @HTTP(method = "DELETE", path = "/api/users/{user_id}/push_tokens", hasBody = true)
        fun retreive(@Path("user_id") userId: Int, @Body body: RequestBody): Call<Any>
    }

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
