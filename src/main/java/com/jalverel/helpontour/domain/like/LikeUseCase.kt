package com.jalverel.helpontour.domain.like

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.core.models.Like
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface LikeRepository {
    /** Emits the id of the new like. likableType is "post" or "message". */
    fun like(likableId: Int, likableType: String): Flow<DomainResponse<Int, ApiError>>

    fun unlike(likeId: Int): Flow<CompleteResponse<ApiError>>
}

/**
 * Likes what the user has not liked yet, and takes back the user's like otherwise; emits the like
 * state that follows.
 */
interface LikeUseCase {
    operator fun invoke(likableId: Int, likableType: String, like: Like): Flow<DomainResponse<Like, ApiError>>
}

class LikeUseCaseImpl(private val likeRepository: LikeRepository) : LikeUseCase {
    override fun invoke(likableId: Int, likableType: String, like: Like): Flow<DomainResponse<Like, ApiError>> {
        val likeId = like.likeId ?: return likeRepository.like(likableId, likableType).map { response ->
            when (response) {
                is DomainResponse.Success -> DomainResponse.Success(Like(like.likesCount + 1, response.response))
                is DomainResponse.Error -> response
            }
        }
        return likeRepository.unlike(likeId).map { response ->
            when (response) {
                is CompleteResponse.Success -> DomainResponse.Success(Like(like.likesCount - 1, null))
                is CompleteResponse.Error -> DomainResponse.Error(response.error)
            }
        }
    }
}
