/*
 * Wraps an optional server error message and cause as an ApiError, filling in defaults when either
 * is null.
 */
package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.data.models.ErrorMessage

class ApiServerBusyError(
    errorMessage: ErrorMessage?,
    private val sourceThrowable: Throwable? = null,
) : ApiError {
    val errorMessage: ErrorMessage?

    init {
        this.errorMessage = errorMessage
    }

    override fun getDescription(): String {
        // Uses ApiUnknownError's shared message when the message or its description is null.
        return errorMessage?.errorDescription ?: ApiUnknownError.Companion.errorMessage
    }

    override fun getThrowable(): Throwable {
        // Builds a new Throwable when no cause was given, so the non-null return type holds.
        return sourceThrowable ?: Throwable("Unknown error")
    }
}
