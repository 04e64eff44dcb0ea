/*
 * The lifecycle and back events the waiting room screen forwards to
 * WaitingRoomViewModel.executeAction.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class WaitingRoomViewAction : ViewAction {
    data object OnBackPressed : WaitingRoomViewAction()
    data object OnResume : WaitingRoomViewAction()
    data object OnPause : WaitingRoomViewAction()
}
