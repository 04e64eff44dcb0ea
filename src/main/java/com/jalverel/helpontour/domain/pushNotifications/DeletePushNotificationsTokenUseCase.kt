package com.jalverel.helpontour.domain.pushNotifications

import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Removes a push token from a user on sign-out. The API token is passed in, because the stored
 * credentials are cleared while the request is on its way.
 */
class DeletePushNotificationsTokenUseCase @Inject constructor() {

    private interface Service {
        @HTTP(method = "DELETE", path = "api/users/{user_id}/push_tokens", hasBody = true)
        fun delete(@Path("user_id") userId: Int, @Header("Authorization") authorization: String, @Body body: RequestBody): Call<Any>
    }

    suspend operator fun invoke(userId: Int?, pushToken: String?, token: String?) {
        if (userId == null || pushToken == null || token == null) return
        val body = """{"push_token":{"token":"$pushToken"}}""".toRequestBody()
        val authorization = NetworkService.buildAuthorizationHeader(token).second
        suspendCoroutine { continuation ->
            NetworkService.getService(Service::class.java).delete(userId, authorization, body)
                .execute({ continuation.resume(Unit) }, { continuation.resume(Unit) })
        }
    }
}
