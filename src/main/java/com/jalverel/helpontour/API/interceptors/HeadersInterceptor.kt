/*
 * An OkHttp interceptor that rebuilds each request passing through it with extra headers:
 * authorization from the stored credentials, an app info header, and an optional correlation id,
 * then sends it on down the chain.
 */
package com.jalverel.helpontour.API.interceptors

import com.jalverel.helpontour.API.CredentialsStoreInterface
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val credentialsStore: CredentialsStoreInterface, private val appInfoHeaderValue: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        // The authorization header is added only when both email and password are non-null;
        // otherwise the request goes out without it.
        if (credentialsStore.email != null && credentialsStore.password != null) {
            val authorizationHeader = NetworkService.buildAuthorizationHeader(credentialsStore.email!!, credentialsStore.password!!)
            newRequest.header(authorizationHeader.first, authorizationHeader.second)
        }
        // The header builder replaces any header already set under this name rather than adding a
        // second one.
        newRequest.header("x-237global-app", appInfoHeaderValue)
        // The correlation id is read from AppConfig on each request, so changing it affects later
        // requests without rebuilding the client.
        if (AppConfig.corellationId != null) {
            newRequest.header("correlationId", AppConfig.corellationId!!)
        }
        return chain.proceed(newRequest.build())
    }
}
