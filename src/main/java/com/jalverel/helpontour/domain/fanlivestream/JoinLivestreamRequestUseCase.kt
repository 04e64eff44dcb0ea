package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface JoinLivestreamRequestUseCase {
    /**
     * On success, emits the id of the new join request.
     */
    suspend operator fun invoke(livestreamId: Int): Flow<DomainResponse<Int, ApiError>>
}
