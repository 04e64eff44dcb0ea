/*
 * Loads stats for one livestream by putting its numeric id into a path template chosen by a
 * feature flag. The Retrofit call is run through the execute extension, which sends the result to
 * the completion's success or failure callback.
 */
package com.jalverel.helpontour.data.legacy.api.Requests.livestream

import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.LivestreamStatsDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class LivestreamStatsRequestImpl(private val id: Int, private val featureFlagsProvider: FeatureFlagsProvider)
    : LivestreamStatsRequest {

    override fun fetch(completion: LivestreamStatsRequest.Completion) {

        val service = networkService.buildServiceProvider().create(Service::class.java)
        val template = if (featureFlagsProvider.get(FeatureFlag.Boolean.LivestreamsWithFan)) {
            V3
        } else {
            V2
        }
        // With the flag off and id 42, this gives "api/v2/livestreams/42/stats"; the placeholder
        // is replaced as plain text, not through a Retrofit @Path.
        val url = template.replace(STATS_ID, id.toString())

        service.execute(url).execute(completion::success, completion::failure)
    }

    /**
     * Defaults to the shared instance and can be reassigned before fetch is called.
     */
    var networkService: NetworkService = NetworkService.instance

    private companion object {
        /**
         * Both templates embed this token, so it must match them exactly or the id is never
         * inserted.
         */
        @Deprecated("") const val STATS_ID = "{id}"
        @Deprecated("") const val V2 = "api/v2/livestreams/$STATS_ID/stats"
        @Deprecated("") const val V3 = "api/livestreams_v3/$STATS_ID/stats"
    }

    interface Service {
        @GET fun execute(@Url url: String): Call<LivestreamStatsDTO>
    }
}
