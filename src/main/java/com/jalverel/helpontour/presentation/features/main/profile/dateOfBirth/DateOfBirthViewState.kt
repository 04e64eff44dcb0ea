package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.DateOfBirthConfigUI
import com.jalverel.helpontour.presentation.components.button.ButtonState
import com.jalverel.helpontour.presentation.core.ViewAlert

/**
 * Day and month as the rows show them; empty until chosen.
 */
data class DateOfBirth(val day: String, val month: String)

/**
 * The screen reads the button state and alert as updateButtonState and viewAlert; the rows take
 * no taps while the update runs.
 */
data class DateOfBirthViewState(
    val configUI: DateOfBirthConfigUI,
    val dateOfBirth: DateOfBirth,
    val isError: Boolean = false,
    val buttonState: ButtonState = ButtonState.ENABLED,
    val alert: ViewAlert.Message? = null,
) {
    val updateButtonState: ButtonState get() = buttonState
    val viewAlert: ViewAlert.Message? get() = alert
    val dateItemsClickEnabled: Boolean get() = buttonState != ButtonState.LOADING
}
