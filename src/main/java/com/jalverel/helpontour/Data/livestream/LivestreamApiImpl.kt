/*
 * Implements LivestreamApi over Retrofit. Each method calls the matching method of the Service
 * interface, which returns a Retrofit Response, and passes it through the handleApi extension to
 * get the result. The Service proxy comes from NetworkService and is created lazily.
 */
package com.jalverel.helpontour.data.livestream

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.fanlivestream.model.JoinLivestreamRequestDTO
import com.jalverel.helpontour.data.legacy.api.NetworkService

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class LivestreamApiImpl : LivestreamApi {
    /**
     * The Retrofit proxy is built on first use, not when this object is constructed.
     */
    private val service by lazy {
        NetworkService.getService(Service::class.java)
    }

    override suspend fun joinRequest(livestreamId: Int): JoinLivestreamRequestDTO =
        service.joinRequest(livestreamId).handleApi()

    override suspend fun cancelJoinRequest(livestreamId: Int, joinRequestId: Int) {
        // The body is Unit, so only the outcome of handleApi matters here.
        service.cancelJoinRequest(livestreamId, joinRequestId).handleApi()
    }

    override suspend fun getLatestJoinRequest(livestreamId: Int): JoinLivestreamRequestDTO =
        service.getLatestJoinRequest(livestreamId).handleApi()

    override suspend fun getParticipantInfo(livestreamId: Int): LivestreamParticipantInfoDTO =
        service.getParticipantInfo(livestreamId).handleApi()

    interface Service {
        @POST("api/livestreams_v3/{livestream_id}/join_requests")
        suspend fun joinRequest(
            @Path("livestream_id") livestreamId: Int
        ): Response<JoinLivestreamRequestDTO>

        @DELETE("api/livestreams_v3/{livestream_id}/join_requests/{join_request_id}")
        suspend fun cancelJoinRequest(
            @Path("livestream_id") livestreamId: Int,
            @Path("join_request_id") joinRequestId: Int,
        ): Response<Unit>

        // Unlike join and cancel, the two reads use the api/user/ prefix.
        @GET("api/user/livestreams_v3/{livestream_id}/join_requests/latest")
        suspend fun getLatestJoinRequest(
            @Path("livestream_id") livestreamId: Int,
        ): Response<JoinLivestreamRequestDTO>

        @GET("api/user/livestreams_v3/{livestream_id}/participant")
        suspend fun getParticipantInfo(
            @Path("livestream_id") livestreamId: Int,
        ): Response<LivestreamParticipantInfoDTO>
    }
}
