/*
 * Repeats a request while the server answers HTTP 429, waiting a randomized, exponentially growing
 * delay between attempts. intercept sends the request once, then loops: it stops if either opt-out
 * header is "true" or five retries have been made, otherwise it sleeps for
 * calculateSleepInterval(tryCount) and sends the same request again. The last response is
 * returned, whether it succeeded or not.
 */
package com.jalverel.helpontour.data.legacy.api.interceptors

import android.util.Log

import java.io.IOException

import kotlin.math.pow

import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response

class RetryRequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)

        // try to do the request again if response is 429 and there isn't the no retry flag
        var tryCount = 0
        // Only 429 triggers a retry; any other failure code is returned at once.
        while (!response.isSuccessful && response.code == 429) {
            if (response.header("X-237-DISABLE-AUTO-RETRY") == "true") {
                break
            } else if (response.header(ENABLE_WAITING_ROOM_HEADER) == "true") {
                break
            }
            // Five retries means at most six requests in total.
            if (tryCount >= maximumAttempts) {
                break
            }
            tryCount++
            val sleepIntervalInMilliseconds = calculateSleepInterval(tryCount)
            Log.d(
                javaClass.getName(),
                "Retry request: " + request + "; interval: " + sleepIntervalInMilliseconds +
                        " milliseconds"
            )
            // Blocks the thread running the call for the whole delay.
            Thread.sleep(sleepIntervalInMilliseconds)
            // The previous response is closed before the next attempt so its connection is
            // released.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }

    private fun calculateSleepInterval(attempt: Int): Long {
        // Example: attempt 1 gives min(10, 1·2) / 2 = 1 s, so the delay is 1–2 s. Attempt 5 gives
        // min(10, 32) / 2 = 5 s, so the delay is 5–10 s.
        val waitTime = Math.min(cap, base * (2.0.pow(attempt.toDouble()))) / 2

        // get random number waitTime <= p <= 2 * waitTime
        val random = waitTime + Math.random() * waitTime

        // Converts seconds to milliseconds for Thread.sleep.
        return (random * 1000).toLong()
    }


    companion object {
        const val ENABLE_WAITING_ROOM_HEADER: String = "x-237-enable-waiting-room"
        const val maximumAttempts: Int = 5
        val cap: Double = 10.0
        val base: Double = 2.0.pow(0.0)
    }
}
