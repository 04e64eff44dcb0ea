/*
 * Handles a failed tour event code claim by updating the view model's shared UI state. It stops
 * the loading indicator on the button that started the claim and shows the error description
 * carried in the domain response. It is called as an ApiError callback, but reads its message from
 * the captured response instead.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.tour.ClaimTourEventCodeState
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlinx.coroutines.flow.update

internal class ClaimTourEventCodeErrorHandler(
    private val model: TourEventViewModel,
    private val buttonIdClicked: String,
    private val domainResponse: DomainResponse<ClaimTourEventCodeState, ApiError>
) : (ApiError) -> Unit {
    /**
     * The captured domainResponse must be a DomainResponse.Error, because the cast below throws on
     * any other variant.
     */
    override fun invoke(it: ApiError) = model._uiState.update { state ->
        state.copy(
            buttonLoadingState = model.updateTourEventButtonLoadingState(
                currentState = state,
                tourEventId = buttonIdClicked,
                isLoading = false
            ),
            alert = ViewAlert.Message.Generic(message = UIText.DynamicString((domainResponse as DomainResponse.Error).error.description))
        )
    }
}
