/*
 * Handles a failed tour event load by updating the view model's shared UI state. It ends loading,
 * disables the button and shows the error description taken from the captured
 * DomainResponse.Error.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.tour.TourEvent
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlinx.coroutines.flow.update

internal class LoadTourEventErrorHandler(
    private val model: TourEventViewModel,
    private val domainResponse: DomainResponse<TourEvent, ApiError>,
) : (ApiError) -> Unit {
    /**
     * The ApiError argument is ignored, and the cast below throws unless domainResponse is an
     * Error.
     */
    override fun invoke(it: ApiError) = model._uiState.update { state ->
        state.copy(
            isLoading = false,
            isEmpty = state.tourEvent == null,
            alert = ViewAlert.Message.Generic(message = UIText.DynamicString((domainResponse as DomainResponse.Error).error.description)),
            isButtonEnabled = false
        )
    }
}
