package com.jalverel.helpontour.domain.achievement

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's achievements, loaded from the server.
 */
interface GetAchievementsUseCase {
    operator fun invoke(): Flow<DomainResponse<List<Achievement>, ApiError>>
}
