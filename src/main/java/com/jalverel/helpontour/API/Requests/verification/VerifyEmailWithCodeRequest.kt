/*
 * Contract for verifying a user's email with a code, reporting onSuccess or onFailure with an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.ApiError

interface VerifyEmailWithCodeRequest {
    fun execute(userId: Int, code: String, completion: Completion)

    interface Completion {
        fun onSuccess()
        fun onFailure(error: ApiError)
    }
}
