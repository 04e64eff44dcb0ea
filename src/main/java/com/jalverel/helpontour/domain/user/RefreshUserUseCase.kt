package com.jalverel.helpontour.domain.user

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface RefreshUserUseCase {
    /**
     * Fetches the signed-in user again and stores it.
     */
    suspend operator fun invoke(): Flow<CompleteResponse<ApiError>>
}
