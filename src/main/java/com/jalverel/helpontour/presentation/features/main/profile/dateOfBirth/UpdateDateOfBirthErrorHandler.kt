/*
 * Turns a failed date-of-birth update into screen state. An instance is passed where an ApiError
 * callback is expected. When called, it atomically rewrites the view model's shared UI state flow
 * to flag the error, re-enable the button and show an alert.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.presentation.components.button.ButtonState
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlinx.coroutines.flow.update

internal class UpdateDateOfBirthErrorHandler(
    private val viewModel: DateOfBirthViewModel,
    private val errorMessage: String,
) : (ApiError) -> Unit {
    /**
     * The ApiError argument is not read; the alert text is always the errorMessage supplied at
     * construction.
     */
    override fun invoke(it: ApiError) = viewModel._uiState.update { state ->
        state.copy(
            isError = true,
            buttonState = ButtonState.ENABLED,
            alert = ViewAlert.Message.Generic(message = UIText.DynamicString(errorMessage))
        )
    }
}
