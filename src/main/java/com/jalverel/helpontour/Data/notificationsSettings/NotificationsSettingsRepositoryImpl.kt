/*
 * Reads and writes the signed-in user's notification settings through one Retrofit interface keyed
 * by the stored user id. Both get and update hand their request to call. call runs the request,
 * maps the answer to the domain object and turns any exception into an Error.
 */
package com.jalverel.helpontour.data.notificationsSettings

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettings
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettingsRepository
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * The only setting exchanged with the server. It is null when the key is absent, and call treats
 * null as off.
 */
data class NotificationsSettingsDTO(
    @SerializedName("own_post_activity") val ownPostActivity: Boolean?
)

class NotificationsSettingsRepositoryImpl(
    private val localPreferencesDataSource: LocalPreferencesDataSource
) : NotificationsSettingsRepository {

    private interface Service {
        /**
         * userId is nullable. When no id is stored, Retrofit rejects the null path value with an
         * exception, which call returns as an Error.
         */
        @GET("api/users/{id}/notification_settings")
        suspend fun get(@Path("id") userId: Int?): Response<NotificationsSettingsDTO>

        @PATCH("api/users/{id}/notification_settings")
        suspend fun update(@Path("id") userId: Int?, @Body body: Map<String, NotificationsSettingsDTO>): Response<NotificationsSettingsDTO>
    }

    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    override suspend fun get(): DomainResponse<NotificationsSettings, ApiError> = call {
        service.get(localPreferencesDataSource.userId)
    }

    override suspend fun update(settings: NotificationsSettings): DomainResponse<NotificationsSettings, ApiError> = call {
        // Sent as {"notification_settings": {"own_post_activity": value}}. The result is built
        // from the server's answer, not from the settings passed in.
        service.update(localPreferencesDataSource.userId, mapOf("notification_settings" to NotificationsSettingsDTO(settings.ownPostsActivityEnabled)))
    }

    private suspend fun call(request: suspend () -> Response<NotificationsSettingsDTO>) = try {
        // A null or false own_post_activity both give false.
        DomainResponse.Success(NotificationsSettings(request().handleApi().ownPostActivity == true))
    } catch (e: Exception) {
        DomainResponse.Error(e.toApiError())
    }
}
