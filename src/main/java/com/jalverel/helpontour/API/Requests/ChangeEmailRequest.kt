/*
 * Changes a user's email by sending a PATCH to api/users/{id}/email through the shared Retrofit
 * client by default. The response body is ignored, and any error goes to completion.failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

class ChangeEmailRequest: ChangeEmailRequestInterface {
    /**
     * Declared as a var so that a different NetworkService can be set before execute; it defaults
     * to the shared instance.
     */
    var networkService: NetworkService = NetworkService.instance

    /**
     * Sends {"user": {"email": email}}.
     */
    override fun execute(userId: Int, email: String, completion: ChangeEmailRequestInterface.Completion) {
        networkService
            .buildService()
            .create(ChangeEmailService::class.java)
            .execute(userId, mapOf("user" to mapOf("email" to email)).toRequestBody())
            .execute({ completion.success() }, { completion.failure(it) })
    }

    interface ChangeEmailService {
        @PATCH("api/users/{id}/email")
        fun execute(@Path("id") id: Int, @Body body: RequestBody): Call<ResponseBody>
    }
}
