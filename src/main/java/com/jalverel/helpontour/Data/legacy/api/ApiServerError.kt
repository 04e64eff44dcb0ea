/*
 * Server-side failure with a status code. Without a source, a 503 yields Throwable("Server error
 * 503"), and the description falls back to the shared unknown-error text.
 */
package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.data.models.ErrorMessage

class ApiServerError(
    val errorMessage: ErrorMessage,
    val statusCode: Int,
    private val sourceThrowable: Throwable? = null,
) : ApiError {

    override fun getDescription(): String = errorMessage.errorDescription ?: ApiUnknownError.errorMessage

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable("Server error $statusCode")
}
