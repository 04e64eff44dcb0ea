/*
 * A fun interface, so a lambda returning the waiting-room flow can serve as an implementation.
 */
package com.jalverel.helpontour.domain.waitingRoom

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

fun interface GetWaitingRoomInfoUseCase {
    operator fun invoke(): Flow<DomainResponse<WaitingRoomInfo, ApiError>>
}
