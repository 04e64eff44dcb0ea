/*
 * Sends DELETE api/users/{id} through the network service's provider and reports the outcome to
 * the completion on the main thread, ignoring the empty body.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * Deletes the user's account on the server.
 */
class DeleteAccountRequestImpl : DeleteAccountRequest {

    /**
     * Replaceable service; it defaults to the shared NetworkService instance.
     */
    var networkService = NetworkService.instance

    override fun execute(userId: Int, completion: DeleteAccountRequest.Completion) {
        networkService.buildServiceProvider().create(Service::class.java)
            .delete(userId)
            .execute({ completion.success() }, { completion.failure(it) })
    }

    private interface Service {
        @DELETE("api/users/{id}")
        fun delete(@Path("id") id: Int): Call<Unit>
    }
}
