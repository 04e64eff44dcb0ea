/*
 * Defines livestream data access: joining, cancelling a join, reading the latest join request and
 * reading participant info. Each of these is a suspend call that returns a flow of a result or an
 * ApiError. The repository also offers an event stream and its removal, and only these two event
 * functions do not suspend.
 */
package com.jalverel.helpontour.domain.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface LivestreamRepository {
    suspend fun joinRequest(livestreamId: Int): Flow<DomainResponse<Int, ApiError>>

    suspend fun cancelJoinRequest(livestreamId: Int, joinRequestId: Int): Flow<CompleteResponse<ApiError>>

    suspend fun getLatestJoinRequest(livestreamId: Int): Flow<DomainResponse<JoinLivestreamRequest, ApiError>>

    suspend fun getParticipantInfo(livestreamId: Int): Flow<DomainResponse<LivestreamParticipantInfo, ApiError>>

    fun subscribeToLivestreamEvents(livestreamId: Int): Flow<LivestreamState>

    fun removeLivestreamEventsSubscription()
}
