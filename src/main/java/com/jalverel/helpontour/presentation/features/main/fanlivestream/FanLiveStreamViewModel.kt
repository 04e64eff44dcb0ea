/*
 * Runs a fan's session on a livestream stage. It turns stage state into participant updates, and
 * livestream events and backend replies into one screen-state flow that holds the current alert,
 * chat visibility, chat messages and send status. Screen actions arrive through executeAction:
 * Resume and Pause open and close the websocket and resume and pause the stage. Every alert button
 * dispatches another action back into executeAction. Livestream events and the chat channel are
 * subscribed in init and removed in onCleared, and each exit path leaves the stage before it
 * navigates.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.chatMessages.RemoveChatMessagesSubscriptionUseCase
import com.jalverel.helpontour.domain.chatMessages.SendChatMessageUseCase
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCase
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.fanlivestream.IVSStageManager
import com.jalverel.helpontour.domain.fanlivestream.LeaveLivestreamUseCase
import com.jalverel.helpontour.domain.fanlivestream.SubscribeToFanLivestreamChannelsUseCase
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.JoinLivestreamRequest
import com.jalverel.helpontour.domain.livestream.LivestreamState
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.core.ViewButton
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamAnalytics
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.amazonaws.ivs.broadcast.BroadcastException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The configuration use case, handleWaitingRoomUseCase and pendingActionRepository are not stored
 * as properties. The configuration is read once to build the initial state, and the other two are
 * only handed to the base class.
 */
@HiltViewModel
class FanLiveStreamViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    getFanLiveStreamConfigurationUseCase: GetFanLiveStreamConfigurationUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val ivsStageManager: IVSStageManager,
    private val navigator: Navigator,
    internal val handleLoggingUseCase: HandleLoggingUseCase,
    private val leaveLivestreamUseCase: LeaveLivestreamUseCase,
    private val getLatestJoinLivestreamRequestUseCase: GetLatestJoinLivestreamRequestUseCase,
    private val connectToActionCableWebSocketUseCase: ConnectToActionCableWebSocketUseCase,
    private val disconnectFromActionCableWebSocketUseCase: DisconnectFromActionCableWebSocketUseCase,
    private val subscribeToFanLivestreamChannelsUseCase: SubscribeToFanLivestreamChannelsUseCase,
    private val sendChatMessageUseCase: SendChatMessageUseCase,
    private val subscribeToLivestreamEventsUseCase: SubscribeToLivestreamEventsUseCase,
    private val removeLivestreamEventsSubscriptionUseCase: RemoveLivestreamEventsSubscriptionUseCase,
    private val removeChatMessagesSubscriptionUseCase: RemoveChatMessagesSubscriptionUseCase,
    handleWaitingRoomUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<FanLiveStreamViewAction>(
    handleWaitingRoomUseCase,
    pendingActionRepository
) {
    /**
     * Built once at construction, so the configuration use case is called only here, not on later
     * state changes.
     */
    private val _uiState = MutableStateFlow(FanLiveStreamViewState(getFanLiveStreamConfigurationUseCase()))
    val uiState: StateFlow<FanLiveStreamViewState> = _uiState

    /**
     * Holds no value until the stage manager emits its first state, so observers see nothing
     * before then.
     */
    private val _participantsState = MutableLiveData<FanLiveStreamParticipantsViewState>()
    val participantsState: LiveData<FanLiveStreamParticipantsViewState> = _participantsState

    /**
     * These five getters read the saved-state handle on every access, with no caching. The screen
     * must be opened with all five keys set, because a missing or null entry throws
     * NullPointerException at the first read.
     */
    private val livestreamId: Int
        get() = savedStateHandle.get<Int>("livestream_id")!!
    private val participantId: Int
        get() = savedStateHandle.get<Int>("participant_id")!!
    private val stageToken: String
        get() = savedStateHandle.get<String>("stage_token")!!
    private val chatId: Int
        get() = savedStateHandle.get<Int>("chat_id")!!
    private val chatMessagesUrl: String
        get() = savedStateHandle.get<String>("chat_messages_url")!!

    init {
        // The collection lives as long as viewModelScope and runs on the main dispatcher, so
        // participant LiveData is set with value rather than postValue.
        viewModelScope.launch(dispatcherProvider.main) {
            ivsStageManager.observeStageState().collect {
                // An empty remote list marks the screen as waiting, for example before the artist
                // is on stage.
                val hasNoRemoteParticipants = it.remoteParticipants.isEmpty()
                _participantsState.value = FanLiveStreamParticipantsViewState(
                    hasNoRemoteParticipants,
                    it.localParticipant,
                    it.remoteParticipants
                )
                // CreateAndJoinStage only when localParticipant != null && it's waiting on remote participants
                if (it.localParticipant != null && hasNoRemoteParticipants) {
                    // This runs on every emission that matches, so several emissions while the fan
                    // is alone each launch their own join attempt.
                    createAndJoinStage()
                }
            }
        }

        // Both subscriptions read livestreamId and chatId immediately, so missing arguments fail
        // while the view model is being built.
        subscribeToLivestreamEvents()
        subscribeToFanLivestreamMessages()
    }

    override fun onCleared() {
        super.onCleared()
        // Only the use-case subscriptions are removed explicitly; the collecting coroutines are
        // cancelled with viewModelScope.
        removeLivestreamEventsSubscriptionUseCase()
        removeChatMessagesSubscriptionUseCase()
    }

    override fun executeAction(viewAction: FanLiveStreamViewAction) {
        when (viewAction) {
            is FanLiveStreamViewAction.Resume -> {
                // The websocket connect is called synchronously, while the stage resume runs in
                // its own coroutine. handleLatestJoinRequest then starts a fresh collection on
                // every Resume.
                connectToActionCableWebSocketUseCase()
                viewModelScope.launch(dispatcherProvider.main) {
                    ivsStageManager.resumeStage()
                }
                handleLatestJoinRequest()
                handleAfterNavigationViewAction {}
            }
            is FanLiveStreamViewAction.Pause -> {
                // Pause mirrors Resume but does not re-check the join request.
                disconnectFromActionCableWebSocketUseCase()
                viewModelScope.launch(dispatcherProvider.main) {
                    ivsStageManager.pauseStage()
                }
            }
            is FanLiveStreamViewAction.OnBackPressed -> showLeaveLiveStreamAlert()
            is FanLiveStreamViewAction.DismissAlert -> {
                // Only the leave-confirmation alert's cancel button dispatches DismissAlert, and
                // the fan stays on the stage.
                _uiState.update { it.copy(viewAlert = null) }
            }
            is FanLiveStreamViewAction.CreateAndJoinStage -> createAndJoinStage()
            is FanLiveStreamViewAction.ToggleChatVisibility -> {
                // Flips the current value, for example true to false, using the latest state
                // inside update.
                _uiState.update { currentUiState ->
                    currentUiState.copy(isChatVisible = currentUiState.isChatVisible.not())
                }
            }
            is FanLiveStreamViewAction.OnLeaveLiveStreamClicked -> showLeaveLiveStreamAlert()
            is FanLiveStreamViewAction.LeaveLiveStream -> leaveStage()
            is FanLiveStreamViewAction.DismissKickedAlert -> {
                // Setting viewAlert to null hides the alert before the stage is left and the
                // screen goes back.
                _uiState.update { it.copy(viewAlert = null) }
                clearStageAndNavBack()
            }
            is FanLiveStreamViewAction.DismissLivestreamFinishedAlert -> dismissAlertAndNavHome()
            is FanLiveStreamViewAction.DismissErrorConnectingToStageAlert -> dismissAlertAndNavHome()
            is FanLiveStreamViewAction.InputTextChanged -> setChangingInputText()
            is FanLiveStreamViewAction.SendMessage -> {
                // Empty or whitespace-only text, such as "  ", is dropped without touching
                // chatMessageState.
                if (viewAction.text.isNotBlank()) {
                    sendMessage(viewAction.text, viewAction)
                }
            }
            else -> Unit
        }
    }

    /**
     * Shared by the livestream-finished alert and the connection-error alert; both send the fan
     * home rather than back.
     */
    private fun dismissAlertAndNavHome() {
        _uiState.update { it.copy(viewAlert = null) }
        clearStageAndNavToHome()
    }

    /**
     * The upstream runs on io, but collection stays on main, so the state updates and navigation
     * below happen on the main dispatcher.
     */
    private fun subscribeToLivestreamEvents() {
        viewModelScope.launch(dispatcherProvider.main) {
            subscribeToLivestreamEventsUseCase(livestreamId)
                .flowOn(dispatcherProvider.io)
                .collect { livestreamEvent ->
                    when (livestreamEvent) {
                        // A participant-left event leaves and navigates back with no alert. Kicked
                        // and finished events only show alerts, and the leaving happens when those
                        // alerts are dismissed.
                        LivestreamState.PARTICIPANT_LEFT -> clearStageAndNavBack()
                        LivestreamState.PARTICIPANT_KICKED -> showKickedAlert()
                        // The generic alert carries only a primary action, so dismissing it always
                        // runs dismissAlertAndNavHome.
                        LivestreamState.LIVESTREAM_FINISHED -> _uiState.update { currentUIState ->
                            currentUIState.copy(
                                viewAlert = ViewAlert.Message.Generic(
                                    primaryAction = FanLiveStreamViewAction.DismissLivestreamFinishedAlert,
                                    message = UIText.StringResource(R.string.fan_livestream_finished_alert_text)
                                )
                            )
                        }
                        else -> Unit
                    }
                }
        }
    }

    // Shows the kicked alert once the latest join request has been fulfilled.
    private fun handleLatestJoinRequest() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Only a Success whose payload is Fulfilled shows the alert; other request states and
            // Error responses are ignored without any state change.
            getLatestJoinLivestreamRequestUseCase(livestreamId)
                .flowOn(dispatcherProvider.io)
                .collect { response ->
                    when (response) {
                        is DomainResponse.Success -> response.response.takeIf { it is JoinLivestreamRequest.Fulfilled }?.let { showKickedAlert() }
                        is DomainResponse.Error -> Unit
                    }
                }
        }
    }

    private fun showKickedAlert() {
        // viewAlert is a single field, so this replaces any alert already showing, including a
        // leave confirmation.
        _uiState.update { it.copy(viewAlert = ViewAlert.Message.Generic(
            primaryAction = FanLiveStreamViewAction.DismissKickedAlert,
            message = UIText.StringResource(R.string.fan_livestream_kicked_alert_text))
        ) }
    }

    private fun createAndJoinStage() {
        viewModelScope.launch(dispatcherProvider.main) {
            // The stage token is read at each call, so "Try again" reuses the same token from the
            // saved state.
            val response = ivsStageManager.createAndJoinStage(stageToken)
            handleCreateAndJoinResponse(response)
        }
    }

    private fun handleCreateAndJoinResponse(response: CompleteResponse<BroadcastException>) {
        // Nothing is done on success, because participant changes reach the UI through
        // observeStageState in init.
        when (response) {
            is CompleteResponse.Success -> Unit
            is CompleteResponse.Error -> {
                // The text is the error's message, or detail when message is null. If both are
                // null, the `!!` throws inside the coroutine. The same expression is computed
                // twice, for the log text and for the analytics event.
                handleLoggingUseCase.log(
                    message = (response.error.message ?: response.error.detail)!!,
                    analyticsType = LivestreamAnalytics.FanParticipantPage.ErrorConnectingToStage(
                        (response.error.message ?: response.error.detail)!!
                    ),
                    throwable = response.error.cause
                )
                // "Try again" dispatches CreateAndJoinStage. Dismiss clears the alert, leaves the
                // stage and goes home.
                _uiState.update {
                    // The primary button redispatches CreateAndJoinStage, which starts a new join
                    // attempt and can raise this alert again if it fails.
                    it.copy(
                        viewAlert = ViewAlert.Message.Custom(
                            message = UIText.StringResource(R.string.fan_livestream_error_connecting_to_stage),
                            primaryAction = ViewButton(UIText.StringResource(R.string.notification_alert_try_again_btn), FanLiveStreamViewAction.CreateAndJoinStage),
                            secondaryAction = ViewButton(
                                UIText.StringResource(R.string.fan_livestream_leave_live_stream_alert_dismiss_button),
                                FanLiveStreamViewAction.DismissErrorConnectingToStageAlert
                            )
                        )
                    )
                }
            }
        }
    }

    private fun showLeaveLiveStreamAlert() {
        // Used by both the back press and the leave button, so the fan always confirms before
        // LeaveLiveStream is dispatched.
        _uiState.update {
            it.copy(
                viewAlert = ViewAlert.Message.Custom(
                    message = UIText.StringResource(R.string.fan_livestream_leave_live_stream_alert_text),
                    primaryAction = ViewButton(
                        UIText.StringResource(R.string.fan_livestream_leave_live_stream_alert_confirm_button),
                        FanLiveStreamViewAction.LeaveLiveStream
                    ),
                    secondaryAction = ViewButton(
                        UIText.StringResource(R.string.fan_livestream_leave_live_stream_alert_dismiss_button),
                        FanLiveStreamViewAction.DismissAlert
                    )
                )
            )
        }
    }

    private fun leaveStage() {
        viewModelScope.launch(dispatcherProvider.main) {
            // The backend leave call runs on io. A failure is only logged and does not keep the
            // fan on the screen.
            leaveLivestreamUseCase.invoke(
                livestreamId = livestreamId,
                participantId = participantId
            ).flowOn(dispatcherProvider.io)
                .collect { response ->
                    when (response) {
                        is CompleteResponse.Success -> Unit
                        is CompleteResponse.Error -> handleLoggingUseCase.log(
                            message = response.error.description,
                            analyticsType = LivestreamAnalytics.ViewerPage.ErrorLeavingLivestream(
                                response.error.description
                            ),
                            throwable = response.error.throwable
                        )
                    }
                    // Runs for each emitted response, success or error, so a flow that emits once
                    // leaves the stage and navigates back once.
                    clearStageAndNavBack()
                }
        }
    }

    private fun clearStageAndNavBack() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Both steps run in order in the same coroutine, so the back navigation is issued only
            // after leaveStage returns.
            ivsStageManager.leaveStage()
            navigator.navigate(NavigationCommand.Back)
        }
    }

    private fun clearStageAndNavToHome() {
        viewModelScope.launch(dispatcherProvider.main) {
            ivsStageManager.leaveStage()
            // setPopUpTo with inclusive true pops the back stack up to and including
            // updatesFragment before navigating to it. A single fresh copy of that screen ends up
            // on top, and the livestream entries are removed.
            navigator.navigate(
                NavigationCommand.ToDestination(
                    destinationId = R.id.updatesFragment,
                    navOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.updatesFragment, true)
                        .build()
                )
            )
        }
    }

    private fun setChangingInputText() {
        _uiState.update {
            // Only the state is stored, not the text. Any keystroke moves ERROR or SENT back to
            // TYPING.
            it.copy(chatMessageState = ChatMessageState.TYPING)
        }
    }

    /**
     * The original action is passed along so that handleError receives it together with the error.
     */
    private fun sendMessage(
        messageText: String,
        viewAction: FanLiveStreamViewAction
    ) {
        viewModelScope.launch(dispatcherProvider.main) {
            // SENDING is set inside the coroutine, before the request flow is collected.
            _uiState.update {
                it.copy(chatMessageState = ChatMessageState.SENDING)
            }
            sendChatMessageUseCase(
                url = chatMessagesUrl,
                text = messageText
            ).flowOn(dispatcherProvider.io)
                .collect { result ->
                    when (result) {
                        is CompleteResponse.Success -> {
                            // The message list is not changed here; chatMessages changes only
                            // through addChatMessage from the channel subscription.
                            _uiState.update {
                                it.copy(chatMessageState = ChatMessageState.SENT)
                            }
                        }
                        is CompleteResponse.Error -> {
                            // Kept in a local so that the analytics event and the fallback alert
                            // show the same text.
                            val errorMessage = result.error.description
                            handleLoggingUseCase.log(
                                message = result.error.description,
                                analyticsType = LivestreamAnalytics.FanParticipantPage.ErrorSendingMessage(
                                    errorMessage
                                ),
                                throwable = result.error.throwable
                            )
                            // The block passed to handleError sets ERROR and shows the error text
                            // in a generic alert. Whether it runs is decided inside handleError.
                            handleError(result.error, viewAction) {
                                _uiState.update {
                                    it.copy(
                                        chatMessageState = ChatMessageState.ERROR,
                                        viewAlert = ViewAlert.Message.Generic(
                                            message = UIText.DynamicString(errorMessage)
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }
        }
    }

    private fun subscribeToFanLivestreamMessages() {
        // Unlike the other collections, this one is launched on io, so addChatMessage runs off the
        // main thread.
        viewModelScope.launch(dispatcherProvider.io) {
            subscribeToFanLivestreamChannelsUseCase.subscribeToFanLivestreamMessages(chatId)
                .flowOn(dispatcherProvider.io)
                .collect { chatMessage -> addChatMessage(chatMessage) }
        }
    }

    /**
     * Keeps newest messages first and skips duplicates by id. With messages [6, 5], a new message
     * 7 gives [7, 6, 5]. A repeated message 5 leaves the list as it was, although update still
     * emits a copy.
     */
    private fun addChatMessage(chatMessage: ChatMessage) {
        val updatedMessages = _uiState.value.chatMessages.toMutableList()
        if (updatedMessages.none { it.id == chatMessage.id }) {
            updatedMessages.add(0, chatMessage) // add the new message to the beginning of the list
        }
        _uiState.update { it.copy(chatMessages = updatedMessages) }
    }
}
