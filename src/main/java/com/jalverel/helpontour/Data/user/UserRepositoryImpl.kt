/*
 * Wraps the user API and local preferences behind the UserRepository contract. Most calls run
 * inside cold flows, so no request is made until a collector subscribes, and each collection
 * repeats it. Any exception inside those flows is turned into one Error emission through
 * toApiError instead of being thrown. refresh and update store the user they get back on the
 * shared App.userRepository.user.
 */
package com.jalverel.helpontour.data.user

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.core.models.Author
import com.jalverel.helpontour.domain.core.models.toDomain
import com.jalverel.helpontour.domain.user.User
import com.jalverel.helpontour.domain.user.UserRepository
import com.jalverel.helpontour.domain.user.toDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class UserRepositoryImpl(
    private val userApi: UserApi,
    private val localPreferencesDataSource: LocalPreferencesDataSource
) : UserRepository {

    /**
     * Reads only local preferences with no network call, passing the nullable result through
     * unchanged.
     */
    override fun getStoredUser(): UserDTO? {
        return localPreferencesDataSource.getUser()
    }

    /**
     * Success is emitted only after the fetched user has been assigned, so a collector reacting to
     * Success can already read the new value; a failing get or assignment ends in an Error
     * emission instead.
     */
    override suspend fun refresh(): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        val userDto = userApi.get()
        App.userRepository.user = userDto
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }

    override suspend fun update(user: User): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        val userRepositoryLegacy = App.userRepository
        // The id comes from local preferences, not from the given user, and the server's returned
        // user, not the input, becomes the shared value.
        userRepositoryLegacy.user = userApi.update(
            localPreferencesDataSource.getUserId(),
            user.toDTO()
        )
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }

    override suspend fun getUsersToMention(
        url: String,
        text: String
    ): Flow<DomainResponse<List<Author>, ApiError>> = flow<DomainResponse<List<Author>, ApiError>> {
        // An empty API list emits Success with an empty list rather than an error.
        val response = userApi.getUsersToMention(url, text).map { authorDto ->
            authorDto.toDomain()
        }
        emit(DomainResponse.Success(response))
    }.catch { emit(DomainResponse.Error(it.toApiError())) }

    override suspend fun postPushNotificationsToken(
        userId: Int,
        pushToken: String
    ): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        userApi.postPushNotificationsToken(userId, pushToken)
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }

    override suspend fun deletePushNotificationsToken(
        userId: Int,
        pushToken: String,
        authToken: String
    ) {
        // Unlike the other calls, this has no flow or catch, so API failures propagate to the
        // caller.
        userApi.deletePushNotificationsToken(userId, pushToken, authToken)
    }
}
