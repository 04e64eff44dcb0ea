/*
 * Passes the refresh straight to the user repository; the returned flow reports only completion or
 * an API error, not the user itself.
 */
package com.jalverel.helpontour.domain.user

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

class RefreshUserUseCaseImpl(
    private val userRepository: UserRepository
) : RefreshUserUseCase {

    override suspend fun invoke(): Flow<CompleteResponse<ApiError>> = userRepository.refresh()
}
