package com.jalverel.helpontour.data.legacy.api

/**
 * A 422 answer of the store (Solidus) API: {"error": "...", "errors": {"field": ["..."]}}.
 */
class SolidusApiError(val dict: Map<String, *>) : ApiError {

    override fun getDescription(): String = dict["error"] as? String ?: ApiUnknownError.errorMessage

    override fun getThrowable(): Throwable = Throwable(description)
}
