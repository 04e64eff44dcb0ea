/*
 * Contract to cancel a livestream join request, reporting Success or an ApiError through a flow.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface CancelJoinLivestreamRequestUseCase {
    suspend operator fun invoke(livestreamId: Int, joinRequestId: Int): Flow<CompleteResponse<ApiError>>
}
