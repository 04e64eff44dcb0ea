/*
 * Fallback error. Its companion text is also the fallback description of the client, server,
 * not-found, detailed and Solidus errors.
 */
package com.jalverel.helpontour.data.legacy.api

class ApiUnknownError(private val sourceThrowable: Throwable? = null) : ApiError {

    companion object {
        val errorMessage: String = "Something went wrong. Please try again later."
    }

    override fun getDescription(): String = errorMessage

    override fun getThrowable(): Throwable = sourceThrowable ?: Throwable("Unknown error")
}
