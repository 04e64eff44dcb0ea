/*
 * Contract for sending chat text to a url, which returns the repository's completion flow with
 * ApiError failures.
 */
package com.jalverel.helpontour.domain.chatMessages

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface SendChatMessageUseCase {

    suspend operator fun invoke(
        url: String,
        text: String
    ): Flow<CompleteResponse<ApiError>>

}
