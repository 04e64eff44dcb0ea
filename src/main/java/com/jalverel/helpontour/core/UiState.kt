package com.jalverel.helpontour.core

/**
 * What a screen shows over its content: nothing, a loading overlay or an alert whose type the
 * screen knows how to draw.
 */
sealed class UiState {
    data object None : UiState()

    data object Loading : UiState()

    data class ShowAlert(val type: Any) : UiState()
}
