package com.jalverel.helpontour.API

import com.jalverel.helpontour.core.extensions.getSolidusApiError
import com.jalverel.helpontour.data.legacy.api.enqueueOnMainThread
import com.jalverel.helpontour.data.legacy.api.execute as executeOnMainThread
import retrofit2.Call

/**
 * Sends the call in the background and hands its body, or the ApiError its failure maps to, to
 * the main thread.
 */
fun <T> Call<T>.execute(success: (T?) -> Unit, failure: (ApiError) -> Unit) = executeOnMainThread(success, failure)

@JvmName("executeCall")
fun <T> execute(call: Call<T>, success: (T?) -> Unit, failure: (ApiError) -> Unit) = call.execute(success, failure)

/**
 * Like execute, for the store (Solidus) API, whose 422 answers list the invalid fields.
 */
fun <T> Call<T>.executeSolidus(success: (T?) -> Unit, failure: (ApiError) -> Unit) =
    enqueueOnMainThread(success, failure) { it.getSolidusApiError() }

@JvmName("executeSolidusCall")
fun <T> executeSolidus(call: Call<T>, success: (T?) -> Unit, failure: (ApiError) -> Unit) = call.executeSolidus(success, failure)
