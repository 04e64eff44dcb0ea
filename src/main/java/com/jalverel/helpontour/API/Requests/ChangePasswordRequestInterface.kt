/*
 * Contract for changing a user's password from the old one, the new one and its confirmation.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface ChangePasswordRequestInterface {
    fun execute(userId: Int, old: String, new: String, confirmation: String, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
