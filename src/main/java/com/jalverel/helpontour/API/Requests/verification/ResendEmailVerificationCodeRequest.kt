package com.jalverel.helpontour.API.Requests.verification

interface ResendEmailVerificationCodeRequest {
    fun execute(id: Int, completion: Completion)

    interface Completion {
        fun success(response: SuccessMessageResponse)
        fun failure(error: String)
    }
}

/**
 * The server's answer to a request that only reports what it did, e.g. "A verification code was sent".
 */
class SuccessMessageResponse(val message: String?)
