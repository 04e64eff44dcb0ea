/*
 * Sends a fan's request to leave a livestream as an HTTP DELETE through a private Retrofit
 * interface, then passes the raw Response on to handleApi.
 */
package com.jalverel.helpontour.data.fanlivestream

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Path

class FanLivestreamApiImpl : FanLivestreamApi {
    /**
     * The Retrofit service is built on first use, so NetworkService is not called until the first
     * request.
     */
    private val service: Service by lazy {
        NetworkService.getService(
            Service::class.java
        )
    }

    override suspend fun leaveLiveStreamRequest(livestreamId: Int, participantId: Int) =
        service.leaveLiveStreamRequest(livestreamId, participantId).handleApi()

    private interface Service {
        @DELETE("api/livestreams_v3/{livestream_id}/participants/{participant_id}")
        suspend fun leaveLiveStreamRequest(
            @Path(value = "livestream_id") livestreamId: Int,
            @Path(value = "participant_id") participantId: Int,
        ): Response<Unit>
    }
}
