/*
 * Loads livestream data from a URL whose prefix depends on a feature flag, with pathSuffix
 * appended to it. Each fetch creates a Retrofit service from the network service's cached Retrofit
 * and hands the call to the execute extension, which reports to the completion's success or
 * failure.
 */
package com.jalverel.helpontour.data.legacy.api.Requests.livestream

import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.LivestreamDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class LivestreamRequestImpl(private val pathSuffix: String, private val featureFlagsProvider: FeatureFlagsProvider) : LivestreamRequest {

    override fun fetch(completion: LivestreamRequest.Completion) {

        val service = networkService.buildServiceProvider().create(Service::class.java)
        val prefix = if (featureFlagsProvider.get(FeatureFlag.Boolean.LivestreamsWithFan)) {
            V3
        } else {
            V2
        }
        // With the flag on and suffix "abc", this gives "api/livestreams_v3/abc", which @Url
        // resolves against the base URL.
        val url = "$prefix$pathSuffix"

        service.execute(url).execute(completion::success, completion::failure)
    }

    /**
     * Defaults to the shared instance and can be reassigned before fetch is called.
     */
    var networkService: NetworkService = NetworkService.instance

    private companion object {
        @Deprecated("") const val V2 = "api/v2/livestreams/"
        @Deprecated("") const val V3 = "api/livestreams_v3/"
    }

    interface Service {
        @GET fun execute(@Url url: String): Call<LivestreamDTO>
    }
}
