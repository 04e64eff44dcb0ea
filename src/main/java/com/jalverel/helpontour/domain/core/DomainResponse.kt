package com.jalverel.helpontour.domain.core

/**
 * Success carries the response; Error holds the error.
 */
sealed class DomainResponse<out R, out E> {
    data class Success<R>(val response: R) : DomainResponse<R, Nothing>()
    data class Error<E>(val error: E) : DomainResponse<Nothing, E>()
}
