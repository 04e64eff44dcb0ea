/*
 * Asks the server to resend an email verification code to a user. It reports success with the
 * server's message, or failure with the error's description as a plain string.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Asks the server to send a new email verification code to the user.
 */
class ResendEmailVerificationCodeRequestImpl : ResendEmailVerificationCodeRequest {

    var networkService: NetworkService = NetworkService.instance

    override fun execute(id: Int, completion: ResendEmailVerificationCodeRequest.Completion) {
        // An empty body still counts as success, passed on as a response whose message is null.
        networkService.buildService().create(Service::class.java).execute(id).execute(
            { completion.success(it ?: SuccessMessageResponse(null)) },
            { completion.failure(it.description) }
        )
    }

    private interface Service {
        @POST("api/users/{id}/verification_code")
        fun execute(@Path("id") id: Int): Call<SuccessMessageResponse>
    }
}
