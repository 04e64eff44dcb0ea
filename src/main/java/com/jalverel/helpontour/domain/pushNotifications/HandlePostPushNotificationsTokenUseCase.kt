package com.jalverel.helpontour.domain.pushNotifications

import com.jalverel.helpontour.API.Requests.PushToken.AddPushTokenRequest
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.ApiError
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Registers this device's push token for the signed-in user; without a user or a token there is
 * nothing to register. A failure is left for the next start.
 */
class HandlePostPushNotificationsTokenUseCase @Inject constructor(
    private val localPreferencesDataSource: LocalPreferencesDataSource
) {
    suspend operator fun invoke() {
        val userId = localPreferencesDataSource.userId ?: return
        val pushToken = localPreferencesDataSource.pushNotificationToken ?: return
        suspendCoroutine { continuation ->
            AddPushTokenRequest(userId, pushToken).execute(object : AddPushTokenRequest.Completion {
                override fun success() = continuation.resume(Unit)
                override fun failure(error: ApiError) = continuation.resume(Unit)
            })
        }
    }
}
