package com.jalverel.helpontour.data.waitingRoom

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.NetworkService
import retrofit2.Response
import retrofit2.http.GET

data class WaitingRoomInfoDTO(
    @SerializedName("has_to_wait") val hasToWait: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("refresh_interval_seconds") val refreshIntervalSeconds: Int?
)

/**
 * Asks the server whether the user has to wait. The call goes without the user's credentials, so
 * a busy server never sets off a token refresh.
 */
class WaitingRoomApiImpl(private val localPreferencesDataSource: LocalPreferencesDataSource) {

    private interface Service {
        @GET("api/waiting_room")
        suspend fun get(): Response<WaitingRoomInfoDTO>
    }

    private val service by lazy {
        NetworkService(AppConfig.apiBaseUrl, null, null, localPreferencesDataSource)
            .buildServiceProvider().create(Service::class.java)
    }

    suspend fun getWaitingRoomInfo(): WaitingRoomInfoDTO = service.get().handleApi()
}
