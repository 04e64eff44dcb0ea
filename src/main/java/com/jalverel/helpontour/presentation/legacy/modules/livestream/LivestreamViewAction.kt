/*
 * The events the livestream screen sends to its view model, gathered in one sealed type so a
 * `when` over them can be checked for every case.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class LivestreamViewAction : ViewAction {
    data object ViewCreated : LivestreamViewAction()
    data object SendMessage : LivestreamViewAction()
    data object StartToObserveMessageChanges : LivestreamViewAction()
    data object ResetState : LivestreamViewAction()
    data object Resume : LivestreamViewAction()
    data object Pause : LivestreamViewAction()
    /**
     * This is the only action that carries data. The others are data objects, so any two sends of
     * the same action compare equal.
     */
    data class InputTextChanged(val text: String) : LivestreamViewAction()
    data object DismissErrorMessage : LivestreamViewAction()
    data object GetLatestJoinLivestreamRequestId : LivestreamViewAction()
    data object JoinRequestToggleButtonClick : LivestreamViewAction()
    data object LoadNextPage : LivestreamViewAction()
    data object ReloadHistory : LivestreamViewAction()
}
