/*
 * Leaves a livestream by forwarding both ids to FanLiveStreamRepository and returning its flow
 * unchanged. It does not touch the stage itself, so leaving the stage is a separate call.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LeaveLivestreamUseCaseImpl @Inject constructor(
    private val fanLiveStreamRepository: FanLiveStreamRepository
) : LeaveLivestreamUseCase {
    override suspend fun invoke(livestreamId: Int, participantId: Int): Flow<CompleteResponse<ApiError>> {
        return fanLiveStreamRepository.leaveLiveStreamRequest(livestreamId, participantId)
    }

}
