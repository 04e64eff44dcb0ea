/*
 * OkHttp interceptor that stamps two headers onto each outgoing request before passing it down the
 * chain.
 */
package com.jalverel.helpontour.data.legacy.api.interceptors

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app-info header and this installation's correlationId to every request.
 */
class HeadersInterceptor(
    private val appInfoHeaderValue: String,
    private val localPreferencesDataSource: LocalPreferencesDataSource
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value, so a request's own x-237global-app or
        // correlationId header is overwritten. The correlationId is read again for each request.
        val newRequest = chain.request().newBuilder()
            .header("x-237global-app", appInfoHeaderValue)
            .header("correlationId", localPreferencesDataSource.correlationId)
        return chain.proceed(newRequest.build())
    }
}
