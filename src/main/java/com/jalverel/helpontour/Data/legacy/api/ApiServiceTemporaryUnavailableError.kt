/*
 * Service-unavailable error with fixed user-facing text. Without a source throwable, each call
 * returns a new Throwable.
 */
package com.jalverel.helpontour.data.legacy.api

class ApiServiceTemporaryUnavailableError(private val sourceThrowable: Throwable? = null) : ApiError {

    override fun getDescription(): String = "The service is temporarily unavailable. Please try again later."

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable("Service temporarily unavailable")
}
