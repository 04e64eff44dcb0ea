package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Like

/** Likes a post; the answer is the like, whose id unliking takes. */
interface PostLikeRequest {
    fun execute(postId: Int, completion: Completion)

    interface Completion {
        fun success(like: Like?)
        fun failure(error: ApiError)
    }
}
