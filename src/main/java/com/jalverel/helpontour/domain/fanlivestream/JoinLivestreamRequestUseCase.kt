package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface JoinLivestreamRequestUseCase {
    /**
     * Lacks the operator modifier, so callers must write invoke(id) by name rather than
     * useCase(id).
     */
    suspend fun invoke(livestreamId: Int): Flow<DomainResponse<Int, ApiError>>
}
