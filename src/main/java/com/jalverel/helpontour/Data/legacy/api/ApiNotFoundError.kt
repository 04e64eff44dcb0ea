/*
 * Not-found error whose ErrorMessage may be null. When the message or its description is null, the
 * shared ApiUnknownError text is used.
 */
package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.data.models.ErrorMessage

class ApiNotFoundError(
    val errorMessage: ErrorMessage?,
    private val sourceThrowable: Throwable? = null,
) : ApiError {

    override fun getDescription(): String = errorMessage?.errorDescription ?: ApiUnknownError.errorMessage

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable("Not found")
}
