/*
 * Sends a user's email verification code to the server as a PATCH to api/users/{id}/verify_email,
 * using a Retrofit proxy built from the shared NetworkService, and reports the outcome through the
 * Completion callback.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

class VerifyEmailWithCodeRequestImpl : VerifyEmailWithCodeRequest {

    /**
     * Kept as a var so callers can replace the NetworkService before calling execute.
     */
    var networkService: NetworkService = NetworkService.instance

    override fun execute(userId: Int, code: String, completion: VerifyEmailWithCodeRequest.Completion) {
        val response = networkService.buildService().create(Service::class.java).execute(userId, mapOf("code" to code).toRequestBody())
        // The response body is ignored on success; whatever error the execute extension reports is
        // passed on to onFailure.
        response.execute({ completion.onSuccess() }, { completion.onFailure(it) })
    }

    private interface Service {
        @PATCH("api/users/{id}/verify_email")
        fun execute(@Path("id") id: Int, @Body body: RequestBody): Call<ResponseBody>
    }
}
