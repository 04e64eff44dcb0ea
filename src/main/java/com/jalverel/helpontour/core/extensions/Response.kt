/*
 * Turns a failed Retrofit response into a typed ApiError, choosing the class from the HTTP status
 * and, for most statuses, from a JSON error body read through ApiErrorHelper. handleApi returns a
 * successful body or throws a private exception wrapping that ApiError. toApiError unwraps it
 * again, so callers can catch any Throwable and still get the typed error.
 */
package com.jalverel.helpontour.core.extensions

import com.jalverel.helpontour.core.dictFromJson
import com.jalverel.helpontour.data.legacy.api.ApiClientError
import com.jalverel.helpontour.data.legacy.api.ApiDetailedError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiNotFoundError
import com.jalverel.helpontour.data.legacy.api.ApiServerBusyError
import com.jalverel.helpontour.data.legacy.api.ApiServerError
import com.jalverel.helpontour.data.legacy.api.ApiServiceTemporaryUnavailableError
import com.jalverel.helpontour.data.legacy.api.ApiUnauthorizedError
import com.jalverel.helpontour.data.legacy.api.ApiUnknownError
import com.jalverel.helpontour.data.legacy.api.SolidusApiError
import com.jalverel.helpontour.data.models.DetailedErrorMessage
import com.jalverel.helpontour.data.models.ErrorMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Response

/**
 * Branches are tried in order, so the single codes 401, 404, 422 and 429 must stay above the
 * 400..499 range, and 503 above 500..599. For example, 418 reaches handleApiClientError, while 503
 * gives ApiServiceTemporaryUnavailableError without reading the body.
 */
fun <T> Response<T>.getApiError(throwable: Throwable? = null): ApiError = when (code()) {
    401 -> ApiUnauthorizedError(throwable)
    404 -> {
        val error = errorBody()
        val errorMessage = ApiErrorHelper.getErrorMessage(error?.bytes())
        ApiNotFoundError(errorMessage, throwable)
    }

    422 -> {
        val error = errorBody()
        val errorMessageDetailed = ApiErrorHelper.getDetailedErrorMessage(error?.bytes())
        // A 422 body without an errors list is not retried as a plain message; it becomes
        // ApiUnknownError.
        if (errorMessageDetailed != null)
            ApiDetailedError(errorMessageDetailed, throwable)
        else
            ApiUnknownError(throwable)
    }

    429 -> {
        // A 429 with the waiting-room header means the server is busy rather than a client error
        val isWaitingRoom = headers()["x-237-enable-waiting-room"]?.toBoolean() ?: false
        if (isWaitingRoom) {
            val error = errorBody()
            val errorMessage = ApiErrorHelper.getErrorMessage(error?.bytes())
            ApiServerBusyError(errorMessage, throwable)
        } else {
            handleApiClientError(throwable)
        }
    }

    in 400..499 -> {
        handleApiClientError(throwable)
    }

    503 -> ApiServiceTemporaryUnavailableError(throwable)

    in 500..599 -> {
        val error = errorBody()
        val errorMessage = ApiErrorHelper.getErrorMessage(error?.bytes())

        if (errorMessage != null)
            ApiServerError(errorMessage, code(), throwable)
        else
            ApiUnknownError(throwable)
    }

    else -> ApiUnknownError(throwable)
}

/**
 * Shared by a 429 without the header and by the rest of 400..499; a body lacking a usable message
 * degrades to ApiUnknownError.
 */
private fun <T> Response<T>.handleApiClientError(throwable: Throwable?): ApiError {
    val error = errorBody()
    val errorMessage = ApiErrorHelper.getErrorMessage(error?.bytes())

    return if (errorMessage != null)
        ApiClientError(errorMessage, code(), throwable)
    else
        ApiUnknownError(throwable)
}

fun <T> Response<T>.getSolidusApiError(): ApiError = when (code()) {
    422 -> {
        // A 422 with no error body still yields an error, built on a new Throwable because there
        // is no cause to pass.
        errorBody()?.let { errorBody ->
            val solidusApiErrorsDict: Map<String, *> =
                dictFromJson(String(errorBody.bytes(), Charsets.UTF_8))
            SolidusApiError(solidusApiErrorsDict)
        } ?: ApiUnknownError(Throwable("Error getting SolidusApiError after status code 422"))
    }

    else -> this.getApiError()
}

/**
 * The body of a successful response (Unit for Response<Unit>); otherwise throws, carrying the
 * ApiError that toApiError() gives back.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<T>.handleApi(): T {
    if (isSuccessful) return body() as T
    throw ApiErrorException(getApiError())
}

/**
 * The ApiError a failed call threw (see handleApi); any other failure, e.g. no network, is an
 * ApiUnknownError.
 */
fun Throwable.toApiError(): ApiError = (this as? ApiErrorException)?.apiError ?: ApiUnknownError(this)

/**
 * Private, so the cast in toApiError matches only errors thrown by handleApi; its message is the
 * error's description.
 */
private class ApiErrorException(val apiError: ApiError) : Exception(apiError.description)

/**
 * Reads the JSON bodies of error answers; null when there is none or it does not parse.
 */
object ApiErrorHelper {
    fun getErrorMessage(bytes: ByteArray?): ErrorMessage? =
        parse(bytes, ErrorMessage::class.java)?.takeIf { it.errorDescription != null }

    fun getDetailedErrorMessage(bytes: ByteArray?): DetailedErrorMessage? =
        parse(bytes, DetailedErrorMessage::class.java)?.takeIf { it.errors != null }

    // Gson reports malformed JSON with a JsonParseException subclass, which is caught here so that
    // callers fall back to ApiUnknownError.
    private fun <T> parse(bytes: ByteArray?, type: Class<T>): T? = try {
        bytes?.let { Gson().fromJson(String(it, Charsets.UTF_8), type) }
    } catch (e: JsonParseException) {
        null
    }
}
