/*
 * Sends the details of a failed API call to Crashlytics. Request data held by the shared client's
 * LastRequestInfoInterceptor is logged only when its url equals the failed request's url, while
 * the user id and the error are logged in every case.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.App
import com.crashlytics.android.Crashlytics
import okhttp3.Request

class ApiRequestLogger {
    companion object {
        fun logError(error: Throwable, request: Request) {
            val interceptor = NetworkService.instance.lastRequestInfoInterceptor
            if (request.url.toString() == interceptor.getUrl()) {
                // Set-Cookie is dropped before logging, and a null header set gives an empty map.
                var headersWithoutCookies = interceptor.getHeaders()?.toMultimap().orEmpty()
                    .filterKeys { key -> !key.equals("Set-Cookie", ignoreCase = true) }

                Crashlytics.log(headersWithoutCookies.toString())
                Crashlytics.log("url: ${request.url}")
                Crashlytics.log("status code: ${interceptor.getStatusCode() ?: "null"}")
                Crashlytics.log("body: ${interceptor.getBody() ?: ""}")
            }

            Crashlytics.log("user-id: ${App.userRepository.getUser()?.id ?: "null"}")
            Crashlytics.logException(error)
        }
    }
}
