/*
 * Cold flow: each collection calls the achievements API once, maps every item to the domain model
 * and emits one Success. An exception from the call or the mapping is turned into one emitted
 * Error instead of reaching the collector.
 */
package com.jalverel.helpontour.domain.achievement

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.achievements.AchievementsApi
import com.jalverel.helpontour.data.achievements.toDomain
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class GetAchievementsUseCaseImpl(private val achievementsApi: AchievementsApi) : GetAchievementsUseCase {

    override fun invoke(): Flow<DomainResponse<List<Achievement>, ApiError>> =
        flow<DomainResponse<List<Achievement>, ApiError>> {
            emit(DomainResponse.Success(achievementsApi.get().map { it.toDomain() }))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }
}
