/*
 * Fetches the likes at a URL that the caller supplies and hands them to Completion. Because of
 * @Url, the link replaces the base-relative path, so an absolute link is used as it is.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Like
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The likes found at link, e.g. a post's likes URL. */
interface GetLikesRequest {
    fun execute(link: String, completion: Completion)

    interface Completion {
        fun success(likes: List<Like>)
        fun failure(error: ApiError)
    }
}

class GetLikesRequestImpl : GetLikesRequest {

    /**
     * Can be replaced before execute.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    override fun execute(link: String, completion: GetLikesRequest.Completion) {
        // A null body is passed on as an empty list.
        networkService.buildService().create(Service::class.java).get(link)
            .execute({ completion.success(it.orEmpty()) }, { completion.failure(it) })
    }

    private interface Service {
        @GET
        fun get(@Url link: String): Call<List<Like>>
    }
}
