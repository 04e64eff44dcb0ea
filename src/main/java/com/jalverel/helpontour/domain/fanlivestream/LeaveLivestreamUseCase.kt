/*
 * Contract to remove a participant from a livestream, reporting Success or an ApiError through a
 * flow.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface LeaveLivestreamUseCase {
    suspend operator fun invoke(livestreamId: Int, participantId: Int):
            Flow<CompleteResponse<ApiError>>
}
