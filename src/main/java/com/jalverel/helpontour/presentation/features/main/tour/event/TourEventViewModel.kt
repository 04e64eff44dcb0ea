/*
 * Holds the state of one tour event screen. executeAction turns each view action into a direct
 * state update or into a coroutine that collects a use case's responses. Loading and claiming both
 * write into the single _uiState flow. Whenever the typed code or the event changes, canClaim
 * recomputes whether the claim button is enabled. Error responses go to LoadTourEventErrorHandler
 * or ClaimTourEventCodeErrorHandler, each of which is given this view model.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.tour.ClaimTourEventCodeUseCase
import com.jalverel.helpontour.domain.tour.GetTourEventUseCase
import com.jalverel.helpontour.domain.tour.TourEvent
import com.jalverel.helpontour.presentation.core.ViewAlert
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One event of the tour (nav argument eventId) and the claim of the code given out at it.
 */
@HiltViewModel
class TourEventViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getTourEventUseCase: GetTourEventUseCase,
    private val claimTourEventCodeUseCase: ClaimTourEventCodeUseCase
) : ViewModel() {

    /**
     * Read once, at construction, as an Int and kept as text, which is the form
     * getTourEventUseCase is called with.
     */
    private val tourEventId: String = savedStateHandle.get<Int>("eventId").toString()

    /**
     * Internal, so module code such as the error handlers handed this view model can update it.
     * uiState exposes the same flow read-only.
     */
    internal val _uiState = MutableStateFlow(TourEventViewState())
    val uiState: StateFlow<TourEventViewState> = _uiState

    fun executeAction(viewAction: TourEventViewAction) {
        when (viewAction) {
            TourEventViewAction.Load -> loadTourEvent()
            is TourEventViewAction.CodeChanged -> _uiState.update {
                // The button state comes from the event already in the state plus the new code.
                it.copy(code = viewAction.code, isButtonEnabled = canClaim(it.tourEvent, viewAction.code))
            }
            is TourEventViewAction.ClaimCode -> claimCode(viewAction)
            TourEventViewAction.DismissAlert -> _uiState.update { it.copy(alert = null) }
        }
    }

    /**
     * Returns a new map in which only this id's entry is set or overwritten. For example, {"a" to
     * true} with ("b", false) gives {"a" to true, "b" to false}.
     */
    internal fun updateTourEventButtonLoadingState(
        currentState: TourEventViewState,
        tourEventId: String,
        isLoading: Boolean
    ): Map<String, Boolean> = currentState.buttonLoadingState + (tourEventId to isLoading)

    private fun loadTourEvent() {
        // The spinner shows only until a first event is there; a reload refreshes it in place.
        _uiState.update { it.copy(isLoading = it.tourEvent == null) }
        viewModelScope.launch {
            // Every response the flow emits is applied in turn, so a use case that emits more than
            // once updates the event each time.
            getTourEventUseCase(tourEventId).collect { response ->
                when (response) {
                    is DomainResponse.Success -> _uiState.update {
                        // isButtonEnabled is recomputed because the loaded event may already be
                        // claimed, or a code typed before the load may now be claimable.
                        it.copy(
                            isLoading = false,
                            isEmpty = false,
                            tourEvent = response.response,
                            isButtonEnabled = canClaim(response.response, it.code)
                        )
                    }
                    is DomainResponse.Error -> LoadTourEventErrorHandler(this@TourEventViewModel, response)(response.error)
                }
            }
        }
    }

    private fun claimCode(viewAction: TourEventViewAction.ClaimCode) {
        // The loading flag is keyed by the action's event id, not by the state's event, and is
        // cleared under the same key on success.
        _uiState.update { it.copy(buttonLoadingState = updateTourEventButtonLoadingState(it, viewAction.tourEventId, true)) }
        viewModelScope.launch {
            // Trimmed before sending, so spaces typed around the code are not part of the claim.
            claimTourEventCodeUseCase(viewAction.tourEventId, viewAction.code.trim()).collect { response ->
                when (response) {
                    is DomainResponse.Success -> _uiState.update {
                        // On success the event is marked claimed, the field is cleared and the
                        // button disabled. The server's message becomes an alert, which
                        // DismissAlert removes.
                        it.copy(
                            buttonLoadingState = updateTourEventButtonLoadingState(it, viewAction.tourEventId, false),
                            tourEvent = it.tourEvent?.copy(codeClaimed = true),
                            code = "",
                            isButtonEnabled = false,
                            alert = ViewAlert.Message.Generic(message = UIText.DynamicString(response.response.message))
                        )
                    }
                    is DomainResponse.Error ->
                        ClaimTourEventCodeErrorHandler(this@TourEventViewModel, viewAction.tourEventId, response)(response.error)
                }
            }
        }
    }

    /**
     * A null event gives false, because null == false is false. For example, an unclaimed event
     * with code " " gives false, and with "AB1" gives true.
     */
    private fun canClaim(tourEvent: TourEvent?, code: String) = tourEvent?.codeClaimed == false && code.isNotBlank()
}
