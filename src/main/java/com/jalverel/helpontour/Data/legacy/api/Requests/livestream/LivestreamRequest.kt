/*
 * Contract for fetching the livestream. The value passed to success may be null, and callers must
 * handle that case.
 */
package com.jalverel.helpontour.data.legacy.api.Requests.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.LivestreamDTO

interface LivestreamRequest {
    fun fetch(completion: Completion)

    interface Completion {
        fun success(livestream: LivestreamDTO?)
        fun failure(error: ApiError)
    }
}
