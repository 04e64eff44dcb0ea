/*
 * Starts a subscription through CreateSubscriptionService, either from a code or from purchase
 * receipt data. Both paths send a body built by toRequestBody through its retrieve method and
 * report only success or the ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody

class CreateSubscriptionRequest: CreateSubscriptionRequestInterface {
    var networkService: NetworkService = NetworkService.instance

    /**
     * The body is just {"code": code}.
     */
    override fun execute(code: String, completion: CreateSubscriptionRequestInterface.Completion) =
        networkService
            .buildService()
            .create(CreateSubscriptionService::class.java)
            .retrieve(mapOf("code" to code).toRequestBody())
            .execute(
                { completion.success() },
                { error -> completion.failure(error) }
            )

    /**
     * Sends {"receipt_data": receipt, "activated_with": "google"}, where the second value is
     * fixed.
     */
    override fun subscribeUsingReceiptData(receipt: String, completion: CreateSubscriptionRequestInterface.Completion) =
        networkService
            .buildService()
            .create(CreateSubscriptionService::class.java)
            .retrieve(mapOf("receipt_data" to receipt, "activated_with" to "google").toRequestBody())
            .execute(
                { completion.success() },
                { error -> completion.failure(error) }
            )

}
