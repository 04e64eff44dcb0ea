/*
 * Deletes a post by id with a DELETE on api/posts/{id} and reports through Completion. No response
 * body is read.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

/** Deletes one of the user's own posts. */
interface DeletePostRequest {
    fun execute(postId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}

class DeletePostRequestImpl : DeletePostRequest {

    /**
     * Can be replaced before execute; it defaults to the shared NetworkService.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    override fun execute(postId: Int, completion: DeletePostRequest.Completion) {
        networkService.buildService().create(Service::class.java).delete(postId)
            .execute({ completion.success() }, { completion.failure(it) })
    }

    /**
     * The id is substituted into the path, so post 12 is deleted at api/posts/12.
     */
    private interface Service {
        @DELETE("api/posts/{id}")
        fun delete(@Path("id") postId: Int): Call<Unit>
    }
}
