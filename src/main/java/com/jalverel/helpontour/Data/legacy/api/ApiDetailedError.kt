package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.data.models.DetailedErrorMessage

/**
 * A 422 answer listing what is wrong with each field the request sent.
 */
class ApiDetailedError(
    val errorMessage: DetailedErrorMessage,
    private val sourceThrowable: Throwable? = null,
) : ApiError {

    override fun getDescription(): String = errorMessage.baseError
        ?: errorMessage.errors?.entries?.firstOrNull()?.let { (key, messages) -> "$key ${messages.joinToString(", ")}" }
        ?: ApiUnknownError.errorMessage

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable(description)
}
