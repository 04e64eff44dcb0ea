/*
 * Contract for changing a user's email, reporting success or an ApiError through Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface ChangeEmailRequestInterface {
    fun execute(userId: Int, email: String, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
