/*
 * Likes a post. execute sends a body naming the post id and the likable type "post" to api/likes
 * through a Retrofit service built from the held NetworkService, then passes the returned Like or
 * the ApiError to the Completion.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Like
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class PostLikeRequestImpl : PostLikeRequest {

    var networkService: NetworkService = NetworkService.getInstance()

    override fun execute(postId: Int, completion: PostLikeRequest.Completion) {
        val service = networkService.buildService().create(PostLikeRequestImpl.Service::class.java)
        val body = mapOf(
                "likable_id" to postId,
                "likable_type" to "post"
        )
        val requestBody = body.toRequestBody()

        // This call takes three arguments, so it resolves to the imported top-level execute helper
        // rather than to this two-argument override or to the service method.
        execute(
                service.execute(requestBody),
                { data -> completion.success(data) },
                { error -> completion.failure(error) }
        )
    }

    /**
     * Private, so only this class creates and calls this service.
     */
    private interface Service {

        @POST("api/likes")
        fun execute(@Body body: RequestBody): Call<Like>
    }
}
