/*
 * Cancels a join request by passing both ids to LivestreamRepository and returning its flow
 * unchanged. It adds no checks, mapping or error handling of its own, so every emission and
 * failure comes from that call.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.livestream.LivestreamRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class CancelJoinLivestreamRequestUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository
): CancelJoinLivestreamRequestUseCase {
    override suspend fun invoke(livestreamId: Int, joinRequestId: Int): Flow<CompleteResponse<ApiError>> {
        return livestreamRepository.cancelJoinRequest(livestreamId = livestreamId, joinRequestId = joinRequestId)
    }
}
