/*
 * Sign-in-required error with fixed text. A given source throwable is returned as it is.
 */
package com.jalverel.helpontour.data.legacy.api

class ApiUnauthorizedError(private val sourceThrowable: Throwable? = null) : ApiError {

    override fun getDescription(): String = "Please sign in to continue."

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable("Unauthorized")
}
