/*
 * Enumerates the intents the fan livestream screen can send: alert dismissals, pause and resume,
 * back and leave requests, joining the stage, chat input changes, chat visibility and message
 * sending. Every case except SendMessage is a singleton object with no data.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class FanLiveStreamViewAction : ViewAction {
    data object DismissAlert : FanLiveStreamViewAction()

    data object DismissKickedAlert: FanLiveStreamViewAction()

    data object DismissLivestreamFinishedAlert : FanLiveStreamViewAction()
    data object DismissErrorConnectingToStageAlert : FanLiveStreamViewAction()

    data object OnBackPressed : FanLiveStreamViewAction()

    data object OnLeaveLiveStreamClicked : FanLiveStreamViewAction()

    data object Pause : FanLiveStreamViewAction()

    data object Resume : FanLiveStreamViewAction()

    data object LeaveLiveStream : FanLiveStreamViewAction()

    data object CreateAndJoinStage: FanLiveStreamViewAction()

    data object InputTextChanged : FanLiveStreamViewAction()

    data object ToggleChatVisibility: FanLiveStreamViewAction()

    /**
     * This is the only action with a payload, so two sends of the same text are equal values.
     */
    data class SendMessage(val text:String) : FanLiveStreamViewAction()

}
