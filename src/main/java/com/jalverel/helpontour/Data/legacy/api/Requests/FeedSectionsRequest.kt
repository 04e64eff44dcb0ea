/*
 * Loads feed sections with GET api/feed_sections, passing feedType as the feed_type query value.
 * Each subclass fixes the feed type, so callers pick a feed by choosing a class.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.FeedSection
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The sections of one feed, in the server's order; feedType is the server's name of the feed.
 */
open class FeedSectionsRequest(val feedType: String) {

    interface Completion {
        fun success(sections: List<FeedSection>)
        fun failure(error: ApiError)
    }

    private interface Service {
        @GET("api/feed_sections")
        fun get(@Query("feed_type") feedType: String): Call<List<FeedSection>>
    }

    /**
     * A successful answer with a null body is reported as success with an empty list, not as a
     * failure.
     */
    fun execute(completion: Completion) {
        NetworkService.getService(Service::class.java).get(feedType)
            .execute({ completion.success(it.orEmpty()) }, completion::failure)
    }
}

class UpdatesSectionsRequestImpl : FeedSectionsRequest("artist_updates")

class BoardsSectionsRequestImpl : FeedSectionsRequest("community_board")
