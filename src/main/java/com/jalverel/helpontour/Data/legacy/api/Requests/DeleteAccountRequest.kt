/*
 * Contract for deleting a user account by id; the outcome is reported through Completion.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiError

interface DeleteAccountRequest {

    fun execute(userId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
