package com.jalverel.helpontour.data.legacy.api

import android.os.Handler
import android.os.Looper
import com.jalverel.helpontour.core.extensions.getApiError
import com.jalverel.helpontour.core.extensions.toApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private val mainThread = Handler(Looper.getMainLooper())

/**
 * Sends the call in the background and hands its body, or the ApiError its failure maps to, to
 * the main thread.
 */
fun <T> Call<T>.execute(success: (T?) -> Unit, failure: (ApiError) -> Unit) =
    enqueueOnMainThread(success, failure) { it.getApiError() }

/**
 * Like execute; errorOf maps a failed response, on the background thread since it reads the body.
 */
internal fun <T> Call<T>.enqueueOnMainThread(
    success: (T?) -> Unit,
    failure: (ApiError) -> Unit,
    errorOf: (Response<T>) -> ApiError
) = enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            val body = response.body()
            mainThread.post { success(body) }
        } else {
            val error = errorOf(response)
            mainThread.post { failure(error) }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        mainThread.post { failure(t.toApiError()) }
    }
})
