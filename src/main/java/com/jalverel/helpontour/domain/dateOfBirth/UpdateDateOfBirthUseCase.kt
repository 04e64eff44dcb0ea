package com.jalverel.helpontour.domain.dateOfBirth

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.user.User
import com.jalverel.helpontour.domain.user.UserRepository
import kotlinx.coroutines.flow.Flow

/**
 * Stores the user's date of birth ("MM-DD") on the server; the stored user follows.
 */
class UpdateDateOfBirthUseCase(private val userRepository: UserRepository) {

    suspend operator fun invoke(userId: Int, dateOfBirth: String): Flow<CompleteResponse<ApiError>> =
        userRepository.update(User(id = userId, dateOfBirth = dateOfBirth))
}
