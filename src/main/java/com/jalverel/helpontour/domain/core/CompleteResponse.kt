package com.jalverel.helpontour.domain.core

/**
 * Success carries nothing; Error holds the error.
 */
sealed class CompleteResponse<out R> {
    data object Success: CompleteResponse<Nothing>()
    class Error<R>(val error: R): CompleteResponse<R>()
}
