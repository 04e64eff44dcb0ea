package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

/**
 * An error a feed shows: an alert with the message, or the sign-up prompt.
 */
sealed class UpdatesError {
    data object None : UpdatesError()
    data object Unauthorized : UpdatesError()
    data class AlertError(val message: String) : UpdatesError()
}
