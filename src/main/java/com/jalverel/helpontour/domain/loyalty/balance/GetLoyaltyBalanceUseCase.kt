package com.jalverel.helpontour.domain.loyalty.balance

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's loyalty balance, loaded from the server.
 */
interface GetLoyaltyBalanceUseCase {
    operator fun invoke(): Flow<DomainResponse<LoyaltyBalance, ApiError>>
}
