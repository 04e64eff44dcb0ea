/*
 * The user inputs the tour event screen sends to its view model. TourEventViewModel.executeAction
 * handles each case, either as a state update or as a use case run.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class TourEventViewAction : ViewAction {
    /** The screen is shown (again): the event is loaded. */
    data object Load : TourEventViewAction()
    data class CodeChanged(val code: String) : TourEventViewAction()
    data class ClaimCode(val tourEventId: String, val code: String) : TourEventViewAction()
    data object DismissAlert : TourEventViewAction()
}
