package com.jalverel.helpontour.domain.audioPlayer.album

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiUnknownError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.user.UserRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * After a purchase, asks for the user again every intervalMs until it is a subscriber (Success), a
 * request fails, or maxTimeMs has gone by (both Error).
 */
fun interface PollSubscriberStatusUseCase {
    operator fun invoke(intervalMs: Long, maxTimeMs: Long): Flow<CompleteResponse<ApiError>>
}

class PollSubscriberStatusUseCaseImpl(private val userRepository: UserRepository) : PollSubscriberStatusUseCase {

    override fun invoke(intervalMs: Long, maxTimeMs: Long) = flow<CompleteResponse<ApiError>> {
        repeat((maxTimeMs / intervalMs).toInt()) {
            val response = userRepository.refresh().first()
            if (response is CompleteResponse.Error) return@flow emit(response)
            if (userRepository.getStoredUser()?.subscriber == true) return@flow emit(CompleteResponse.Success)
            delay(intervalMs)
        }
        emit(CompleteResponse.Error(ApiUnknownError(Throwable("Still no subscriber after $maxTimeMs ms"))))
    }
}
