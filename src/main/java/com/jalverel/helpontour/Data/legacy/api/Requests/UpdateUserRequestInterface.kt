/*
 * User update contract: a map of attributes goes in, and Completion receives a non-null UserDTO or
 * an ApiError.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.UserDTO

interface UpdateUserRequestInterface {

    fun execute(userId: Int, attributes: Map<String, String?>, completion: Completion)

    interface Completion {
        fun success(user: UserDTO)
        fun failure(error: ApiError)
    }
}
