/*
 * Implements UserApi over one private Retrofit interface that is built lazily from NetworkService.
 * Each method passes its Response through handleApi and returns the result, so callers receive
 * DTOs instead of Retrofit responses. The two push-token requests share one nested body built by
 * pushTokenBody. The delete request signs itself with a header made from the token it is given.
 */
package com.jalverel.helpontour.data.user

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.models.AuthorDTO
import com.jalverel.helpontour.data.models.UserDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class UserApiImpl : UserApi {

    private interface Service {
        @GET("api/users/me")
        suspend fun get(): Response<UserDTO>

        @PATCH("api/users/{id}")
        suspend fun update(@Path("id") userId: Int, @Body body: Map<String, UserDTO>): Response<UserDTO>

        @GET
        suspend fun getUsersToMention(@Url url: String, @Query("query") text: String): Response<List<AuthorDTO>>

        @POST("api/users/{user_id}/push_tokens")
        suspend fun postPushToken(@Path("user_id") userId: Int, @Body body: Map<String, Map<String, String>>): Response<Unit>

        @HTTP(method = "DELETE", path = "api/users/{user_id}/push_tokens", hasBody = true)
        suspend fun deletePushToken(
            @Path("user_id") userId: Int,
            @Body body: Map<String, Map<String, String>>,
            @Header("Authorization") authorization: String
        ): Response<Unit>
    }

    /**
     * Built on first use rather than when the object is created.
     */
    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    override suspend fun get(): UserDTO = service.get().handleApi()

    /**
     * The user is sent wrapped as {"user": {...}}, and the server's updated user is returned.
     */
    override suspend fun update(userId: Int, user: UserDTO): UserDTO =
        service.update(userId, mapOf("user" to user)).handleApi()

    override suspend fun getUsersToMention(url: String, text: String): List<AuthorDTO> =
        service.getUsersToMention(url, text).handleApi()

    override suspend fun postPushNotificationsToken(userId: Int, pushToken: String) =
        service.postPushToken(userId, pushTokenBody(pushToken)).handleApi()

    /**
     * buildAuthorizationHeader returns a pair, and only its second element, the header value, is
     * sent here under the Authorization name.
     */
    override suspend fun deletePushNotificationsToken(userId: Int, pushToken: String, authToken: String) =
        service.deletePushToken(userId, pushTokenBody(pushToken), NetworkService.buildAuthorizationHeader(authToken).second).handleApi()

    /**
     * Gives {"push_token": {"token": pushToken}} for both posting and deleting a push token.
     */
    private fun pushTokenBody(pushToken: String) = mapOf("push_token" to mapOf("token" to pushToken))
}
