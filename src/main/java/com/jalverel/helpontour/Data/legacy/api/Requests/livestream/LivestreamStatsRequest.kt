/*
 * Contract for fetching livestream stats. The value passed to success is nullable, and failures
 * arrive as an ApiError.
 */
package com.jalverel.helpontour.data.legacy.api.Requests.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.LivestreamStatsDTO

interface LivestreamStatsRequest {
    fun fetch(completion: Completion)

    interface Completion {
        fun success(livestreamStats: LivestreamStatsDTO?)
        fun failure(error: ApiError)
    }
}
