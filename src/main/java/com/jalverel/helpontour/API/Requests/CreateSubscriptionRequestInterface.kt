/*
 * Contract for starting a subscription from a code or a receipt, with results reported through
 * Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface CreateSubscriptionRequestInterface {
    fun execute(code: String, completion: Completion)
    fun subscribeUsingReceiptData(receipt: String, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}
