package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User

interface UpdateUserRequestInterface {

    /**
     * Null values in attributes are left out of the request.
     */
    fun execute(userId: Int, attributes: Map<String, String?>, completion: Completion)

    interface Completion {
        fun success(user: User?)
        fun failure(error: ApiError)
    }
}
