package com.jalverel.helpontour.presentation.features.main

/**
 * An error the main screen shows; Unauthorized asks a signed-out user to sign up, carrying what to
 * do after signing in.
 */
sealed class MainError {
    data object None : MainError()
    data class Unauthorized(val afterSignAction: AfterSignAction? = null) : MainError()
}
