/*
 * Fetches the waiting-room state as a flow that emits one DomainResponse: a Success built from the
 * API's DTO, or, when the call or mapping throws, an Error made by toApiError.
 */
package com.jalverel.helpontour.data.waitingRoom

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.waitingRoom.WaitingRoomInfo
import com.jalverel.helpontour.domain.waitingRoom.WaitingRoomRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class WaitingRoomRepositoryImpl(private val waitingRoomApi: WaitingRoomApiImpl) : WaitingRoomRepository {

    override fun getWaitingRoomInfo(): Flow<DomainResponse<WaitingRoomInfo, ApiError>> =
        flow<DomainResponse<WaitingRoomInfo, ApiError>> {
            val dto = waitingRoomApi.getWaitingRoomInfo()
            // A missing message becomes an empty string, and a missing refresh interval becomes 0
            // seconds.
            emit(DomainResponse.Success(WaitingRoomInfo(dto.hasToWait, dto.message.orEmpty(), dto.refreshIntervalSeconds ?: 0)))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }
}
