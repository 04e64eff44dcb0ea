/*
 * Declares suspend operations to create, cancel and fetch livestream join requests and to fetch
 * participant info, each keyed by livestream id.
 */
package com.jalverel.helpontour.data.livestream

import com.jalverel.helpontour.data.fanlivestream.model.JoinLivestreamRequestDTO

interface LivestreamApi {
    suspend fun joinRequest(livestreamId: Int): JoinLivestreamRequestDTO

    suspend fun cancelJoinRequest(livestreamId: Int, joinRequestId: Int)

    suspend fun getLatestJoinRequest(livestreamId: Int): JoinLivestreamRequestDTO
    suspend fun getParticipantInfo(livestreamId: Int): LivestreamParticipantInfoDTO
}
