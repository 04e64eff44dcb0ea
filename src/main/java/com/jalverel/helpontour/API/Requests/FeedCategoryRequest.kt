/*
 * Loads the feed categories of the community board with one GET and hands them to Completion.
 * FeedCategoriesRequestImpl creates a new service from networkService on each call.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.FeedCategory
import retrofit2.Call
import retrofit2.http.GET

/** The community board's categories, each with the URL of its posts. */
interface FeedCategoryRequest {
    fun loadFeedCategories(completion: Completion)

    interface Completion {
        fun success(categories: List<FeedCategory>)
        fun failure(error: ApiError)
    }
}

class FeedCategoriesRequestImpl : FeedCategoryRequest {

    var networkService: NetworkService = NetworkService.getInstance()

    override fun loadFeedCategories(completion: FeedCategoryRequest.Completion) {
        // A missing body becomes an empty list, so success never gets null.
        networkService.buildService().create(Service::class.java).get()
            .execute({ completion.success(it.orEmpty()) }, { completion.failure(it) })
    }

    private interface Service {
        /**
         * The query string fixes the feed type to community_board.
         */
        @GET("api/feed_sections?feed_type=community_board")
        fun get(): Call<List<FeedCategory>>
    }
}
