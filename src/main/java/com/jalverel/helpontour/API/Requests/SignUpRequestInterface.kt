/*
 * Sign-up contract: five account fields go in, and Completion receives a possibly null User or an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User

interface SignUpRequestInterface {
    fun execute(username: String, email: String, password: String, countryCode: String, postalCode: String, completion: Completion)

    interface Completion {
        fun success(user: User?)
        fun failure(error: ApiError)
    }
}
