package com.jalverel.helpontour.data.legacy.api.interceptors

import com.jalverel.helpontour.data.legacy.CredentialsStore
import com.jalverel.helpontour.data.legacy.api.NetworkService
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs requests with the API token once one was got for the stored credentials (see
 * TokenRefresher). A request that carries its own Authorization header keeps it.
 */
class AuthHeadersInterceptor(private val credentialsStore: CredentialsStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = credentialsStore.token
        if (token == null || request.header("Authorization") != null) return chain.proceed(request)
        val authorizationHeader = NetworkService.buildAuthorizationHeader(token)
        return chain.proceed(request.newBuilder().header(authorizationHeader.first, authorizationHeader.second).build())
    }
}
