package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.data.legacy.CredentialsStore
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 gets a new API token with the stored email and password (POST api/users/token, Basic
 * auth) and sends the request once more with it. Without credentials, or when the request is
 * refused with a fresh token too, the 401 stands; when the credentials are refused, the
 * unauthorizedErrorHandler is told.
 */
class TokenRefresher(
    private val credentialsStore: CredentialsStore,
    private val baseUrl: String,
    private val unauthorizedErrorHandler: UnauthorizedErrorHandler
) : Authenticator {

    private val client = OkHttpClient()

    private class TokenDTO(@SerializedName("token") val token: String?)

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val email = credentialsStore.email ?: return null
        val password = credentialsStore.password ?: return null
        val token = synchronized(this) {
            // Another request may have got a new token while this one waited.
            credentialsStore.token?.takeIf { response.request.header("Authorization") != bearer(it) }
                ?: fetchToken(email, password)
        } ?: return null
        return response.request.newBuilder().header("Authorization", bearer(token)).build()
    }

    private fun bearer(token: String) = NetworkService.buildAuthorizationHeader(token).second

    private fun fetchToken(email: String, password: String): String? {
        val request = Request.Builder()
            .url("${baseUrl}api/users/token")
            .header("Authorization", Credentials.basic(email, password, Charsets.UTF_8))
            .post(ByteArray(0).toRequestBody())
            .build()
        client.newCall(request).execute().use { tokenResponse ->
            if (tokenResponse.code == 401) {
                unauthorizedErrorHandler.onUnauthorized()
                return null
            }
            if (!tokenResponse.isSuccessful) return null
            val token = Gson().fromJson(tokenResponse.body?.string(), TokenDTO::class.java)?.token
            credentialsStore.token = token
            return token
        }
    }
}
