/*
 * Sign-in contract: credentials go in, and Completion reports either a possibly null User or an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User

interface SignInRequestInterface {

    fun execute(email: String, password: String, completion: Completion)

    interface Completion {
        fun success(user: User?)
        fun failure(error: ApiError)
    }
}
