package com.jalverel.helpontour.domain.block

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface BlockRepository {
    fun block(userId: Int): Flow<CompleteResponse<ApiError>>
}

/**
 * Blocks a user: the server then leaves that user's posts and comments out of what it sends.
 */
interface BlockUserUseCase {
    operator fun invoke(userId: Int): Flow<CompleteResponse<ApiError>>
}

class BlockUserUseCaseImpl(private val blockRepository: BlockRepository) : BlockUserUseCase {
    override fun invoke(userId: Int) = blockRepository.block(userId)
}
