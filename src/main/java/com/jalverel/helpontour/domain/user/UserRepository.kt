/*
 * Declares user operations, most reporting their outcome as a Flow of responses that carry
 * ApiError on failure; ActionCableManagerImpl collects refresh() to decide whether to reconnect
 * its socket.
 */
package com.jalverel.helpontour.domain.user

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.core.models.Author
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    suspend fun postPushNotificationsToken(userId: Int, pushToken: String): Flow<CompleteResponse<ApiError>>
    /**
     * Returns Unit, so callers get no outcome back, unlike postPushNotificationsToken.
     */
    suspend fun deletePushNotificationsToken(userId: Int, pushToken: String, authToken: String)
    suspend fun refresh(): Flow<CompleteResponse<ApiError>>
    suspend fun update(user: User): Flow<CompleteResponse<ApiError>>
    suspend fun getUsersToMention(
        url: String,
        text: String
    ): Flow<DomainResponse<List<Author>, ApiError>>
    /**
     * Not a suspend function, so it can be read outside a coroutine.
     */
    fun getStoredUser(): UserDTO?
}
