/*
 * Loads one page of posts from a URL that the caller gives and reports them through Completion.
 * This file imports NetworkService, ApiError and execute from data.legacy.api directly. It gets
 * its service from NetworkService.getService rather than from a held networkService.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.PostDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PostsRequestInterface {
    /** Loads one page of posts from url, e.g. "api/posts?feed_type=artist_updates&page=2". */
    fun loadPosts(url: String, completion: Completion)

    interface Completion {
        fun success(posts: List<PostDTO>)
        fun failure(error: ApiError)
    }
}

class PostsRequest : PostsRequestInterface {

    private interface Service {
        @GET fun get(@Url url: String): Call<List<PostDTO>>
    }

    override fun loadPosts(url: String, completion: PostsRequestInterface.Completion) {
        // A null body becomes an empty list. Failures go straight to completion.failure as a
        // method reference.
        NetworkService.getService(Service::class.java).get(url)
            .execute({ completion.success(it.orEmpty()) }, completion::failure)
    }
}
