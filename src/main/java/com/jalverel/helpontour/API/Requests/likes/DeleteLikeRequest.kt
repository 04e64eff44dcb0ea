/*
 * Removes a like by its id with a DELETE on api/likes/{id} and reports through Completion without
 * reading a body. The service is created anew from networkService on each call.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

/** Takes a like back by its id. */
interface DeleteLikeRequest {
    fun execute(likeId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}

class DeleteLikeRequestImpl : DeleteLikeRequest {

    /**
     * Can be replaced before execute; it defaults to the shared NetworkService.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    override fun execute(likeId: Int, completion: DeleteLikeRequest.Completion) {
        // Like 5 sends DELETE api/likes/5.
        networkService.buildService().create(Service::class.java).delete(likeId)
            .execute({ completion.success() }, { completion.failure(it) })
    }

    private interface Service {
        @DELETE("api/likes/{id}")
        fun delete(@Path("id") likeId: Int): Call<Unit>
    }
}
