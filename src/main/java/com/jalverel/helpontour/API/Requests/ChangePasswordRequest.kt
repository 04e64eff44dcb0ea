/*
 * Changes a user's password by sending a PATCH to api/users/{id}/password, through the shared
 * Retrofit client by default. The response body is ignored, and any error goes to
 * completion.failure.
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

class ChangePasswordRequest: ChangePasswordRequestInterface {
    var networkService: NetworkService = NetworkService.instance

    override fun execute(
        userId: Int,
        old: String,
        new: String,
        confirmation: String,
        completion: ChangePasswordRequestInterface.Completion
    ) {
        // The body nests all three values under "user", e.g. {"user": {"old_password": "a",
        // "password": "b", "password_confirmation": "b"}}. This code does not compare the password
        // with its confirmation.
        networkService
            .buildService()
            .create(ChangePasswordService::class.java)
            .execute(
                userId,
                mapOf("user" to mapOf(
                    "old_password" to old,
                    "password" to new,
                    "password_confirmation" to confirmation)
                ).toRequestBody()
            )
            .execute({ completion.success() }, { completion.failure(it) })
    }

    interface ChangePasswordService {
        @PATCH("api/users/{id}/password")
        fun execute(@Path("id") id: Int, @Body body: RequestBody): Call<ResponseBody>
    }
}
