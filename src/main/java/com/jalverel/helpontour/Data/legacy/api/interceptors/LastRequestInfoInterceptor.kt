package com.jalverel.helpontour.data.legacy.api.interceptors

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Remembers the last request's URL and its response's headers, status code and body (up to
 * 64 KiB), for crash logs.
 */
class LastRequestInfoInterceptor : Interceptor {
    @Volatile private var url: String? = null
    @Volatile private var headers: Headers? = null
    @Volatile private var statusCode: Int? = null
    @Volatile private var body: String? = null

    fun getUrl(): String? = url

    fun getHeaders(): Headers? = headers

    fun getStatusCode(): Int? = statusCode

    fun getBody(): String? = body

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        url = request.url.toString()
        headers = response.headers
        statusCode = response.code
        body = response.peekBody(64L * 1024L).string()
        return response
    }
}
