/*
 * Drives a livestream viewer screen by turning playback status changes, chat updates, a recurring
 * viewer-count poll and fan join-request responses into LiveData the view observes. View actions
 * enter through executeAction and go to one of three places: chat operations on CommentsService,
 * playback control on LivestreamConnectionService, or use case flows collected in viewModelScope
 * with upstream work moved to the IO dispatcher. Construction registers this object as listener of
 * both services and starts the stats task, and onCleared releases them. A null _joinRequestId
 * means no open join request. When the LivestreamsWithFan flag is on, an accepted request or a
 * PARTICIPANT_CREATED event leads to navigation to the fan livestream screen.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.MessagesStore
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiNotFoundError
import com.jalverel.helpontour.data.legacy.api.Requests.livestream.LivestreamStatsRequest
import com.jalverel.helpontour.data.legacy.api.Requests.livestream.LivestreamStatsRequestImpl
import com.jalverel.helpontour.data.models.ChatMessageDTO
import com.jalverel.helpontour.data.models.LivestreamStatsDTO
import com.jalverel.helpontour.data.models.toDomain
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase
import com.jalverel.helpontour.domain.livestream.JoinLivestreamRequest
import com.jalverel.helpontour.domain.livestream.LivestreamState
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.legacy.misc.RegularTask
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import com.jalverel.helpontour.presentation.legacy.modules.comments.CommentsService
import com.jalverel.helpontour.presentation.legacy.modules.comments.CommentsServiceListener
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsInfo
import com.jalverel.helpontour.presentation.usecase.permissions.Permission
import com.amazonaws.ivs.player.Player
import java.lang.ref.WeakReference
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor values are passed straight into the two services or kept for requests and
 * navigation, and none of them is checked here, so an invalid livestreamId or chatId only shows up
 * as failures from the requests or subscription built from them.
 */
class LivestreamViewModel(
    playbackUrl: Uri,
    private val livestreamId: Int,
    private val chatId: Int,
    private val urlString: String,
    messagesStore: MessagesStore,
    private val currentUserId: Int?,
    private val actionCableManagerLegacy: ActionCableManagerLegacy,
    private val handleLoggingUseCase: HandleLoggingUseCase,
    private val arePermissionsGrantedUseCase: ArePermissionsGrantedUseCase,
    private val joinLivestreamRequestUseCase: JoinLivestreamRequestUseCase,
    private val cancelJoinLivestreamRequestUseCase: CancelJoinLivestreamRequestUseCase,
    private val getLatestJoinLivestreamRequestUseCase: GetLatestJoinLivestreamRequestUseCase,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val subscribeToLivestreamEventsUseCase: SubscribeToLivestreamEventsUseCase,
    private val removeLivestreamEventsSubscriptionUseCase: RemoveLivestreamEventsSubscriptionUseCase,
    private val getLivestreamParticipantInfoUseCase: GetLivestreamParticipantInfoUseCase,
    private val connectToActionCableWebSocketUseCase: ConnectToActionCableWebSocketUseCase,
    private val disconnectFromActionCableWebSocketUseCase: DisconnectFromActionCableWebSocketUseCase,
    private val navigator: Navigator,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcherProvider: DispatcherProvider,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<LivestreamViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository),
    CommentsServiceListener,
    LivestreamConnectionServiceListener {

    // The view sets this callback; a successful send invokes it with an empty string and a null
    // selection to clear the input field.
    var replaceInputValue: ((value: String, selection: IntRange?) -> Unit)? = null
    // The view sets this callback, and it runs only after a message is sent successfully; if it is
    // null, nothing scrolls.
    var scrollToLastComment: (() -> Unit)? = null

    private val _comments = MutableLiveData<List<ChatMessage>>()
    // Each updateComments call takes the next number from this counter, and only the background
    // mapping whose number is still current posts its result, so an older and slower mapping
    // cannot overwrite a newer list.
    private val commentsUpdateGeneration = AtomicInteger()
    val comments: LiveData<List<ChatMessage>> get() = _comments

    private val _isNextPageActivityIndicatorVisible = MutableLiveData<Boolean>()
    val isNextPageActivityIndicatorVisible: LiveData<Boolean> get() = _isNextPageActivityIndicatorVisible

    // Exposed as alertError, where null means no alert. Failures and the pause-cancel notice set
    // it; dismissErrorMessage and resetState clear it.
    private val _alertMessage = MutableLiveData<String?>()
    val alertError: LiveData<String?> get() = _alertMessage

    private val _isSendButtonEnabled = MutableLiveData<Boolean>()
    val isSendButtonEnabled: LiveData<Boolean> get() = _isSendButtonEnabled

    private val _isTextInputEnabled = MutableLiveData<Boolean>()
    val isTextInputEnabled: LiveData<Boolean> get() = _isTextInputEnabled

    private val _isProgressBarVisible = MutableLiveData<Boolean>()
    val isProgressBarVisible: LiveData<Boolean> get() = _isProgressBarVisible

    private val _isPauseMessageVisible = MutableLiveData<Boolean>()
    val isPauseMessageVisible: LiveData<Boolean> get() = _isPauseMessageVisible

    private val _isLivestreamEnded = MutableLiveData<Boolean>()
    val isLivestreamEnded: LiveData<Boolean> get() = _isLivestreamEnded

    // Only reloadStats writes this, and it stores null when the stats response or its viewerCount
    // is null.
    private val _viewersCount = MutableLiveData<Int?>()
    val viewersCount: LiveData<Int?> get() = _viewersCount

    // Holds the id of the open join request, or null when there is none. handleJoinRequest uses it
    // to choose between join and cancel, and Pause uses it to cancel.
    private val _joinRequestId = MutableLiveData<Int?>()
    val joinRequestId: LiveData<Int?> get() = _joinRequestId

    // Set to true while a join, cancel or latest-request flow is collected and set back to false
    // on each emission. It stays null until the first such request, and Pause then skips
    // cancelling because it checks for false exactly.
    private val _joinOrCancelRequestLoading = MutableLiveData<Boolean>()
    val joinOrCancelRequestLoading: LiveData<Boolean> get() = _joinOrCancelRequestLoading

    private val _isJoinButtonVisible = MutableLiveData<Boolean>()
    val isJoinButtonVisible: LiveData<Boolean> get() = _isJoinButtonVisible

    // A one-shot event that carries the permissions to request and the action to run once they are
    // granted.
    private val _askForPermissions = SingleLiveEvent<AskForPermissionsInfo>()
    val askForPermissions: LiveData<AskForPermissionsInfo> get() = _askForPermissions

    // Keeps the latest text reported by InputTextChanged; sendMessage sends this value, not a
    // value read from the view.
    private var inputText = ""

    // Reports playback status back through onLivestreamStatusChanged once init sets this view
    // model as its listener.
    private val livestreamConnectionService =
        LivestreamConnectionService(playbackUrl, livestreamId, featureFlagsProvider)
    private val weakThis = WeakReference(this)
    // Built with 30000L and a listener that calls reloadStats through weakThis, which does nothing
    // once get() returns null; init starts it and onCleared stops it.
    private val statsTask = RegularTask(30000L, listener = {
        weakThis.get()?.reloadStats()
    })
    // This subscription, keyed by chatId, is handed to CommentsService below.
    private val subscription =
        actionCableManagerLegacy.createMessagesSubscriptionLegacy(chatId = chatId)
    // The view model registers itself as listener, so commentsChanged, nextPageAvailabilityChanged
    // and loadMessagesFailed below receive the service's callbacks.
    private val commentsService =
        CommentsService(
            urlString,
            null,
            subscription,
            messagesStore,
            currentUserId
        ).apply {
            setListener(this@LivestreamViewModel)
        }

    // Initializers and init blocks run in text order, so both services and the stats task already
    // exist when this block wires the listener and starts polling.
    init {
        livestreamConnectionService.listener = this
        statsTask.start()
    }

    // Has no backing field; reads and writes go straight to the connection service, which calls it
    // to reach the player.
    var getPlayer: (() -> Player?)?
        get() = livestreamConnectionService.getPlayer
        set(value) {
            livestreamConnectionService.getPlayer = value
        }

    // Releases what construction and ViewCreated started. The events subscription is removed even
    // when the flag was off and nothing was subscribed.
    override fun onCleared() {
        super.onCleared()
        commentsService.clear()
        livestreamConnectionService.clear()
        statsTask.stop()
        removeLivestreamEventsSubscriptionUseCase()
    }

    override fun executeAction(viewAction: LivestreamViewAction) {
        when (viewAction) {
            // The socket connect and the playback resume run one after the other in a single
            // main-dispatcher coroutine. handleAfterNavigationViewAction is called right away,
            // without waiting for that coroutine.
            LivestreamViewAction.Resume -> {
                viewModelScope.launch(dispatcherProvider.getMain()) {
                    if (featureFlagsProvider.get(FeatureFlag.Boolean.LivestreamsWithFan)) {
                        connectToActionCableWebSocketUseCase()
                    }
                    livestreamConnectionService.resume()
                }
                handleAfterNavigationViewAction { }
            }
            // Pausing also cancels an open join request so it does not stay pending while the
            // screen is away. For example, loading false with id 12 cancels request 12. Loading
            // true, meaning a call in flight, or null, meaning no call yet, skips the cancel.
            // notifyCancelAfterResume set to true makes a successful cancel show the canceled
            // alert.
            LivestreamViewAction.Pause -> {
                if (featureFlagsProvider.get(FeatureFlag.Boolean.LivestreamsWithFan)) {
                    disconnectFromActionCableWebSocketUseCase()
                }
                livestreamConnectionService.pause()
                if (_joinOrCancelRequestLoading.value == false) {
                    _joinRequestId.value?.let {
                        cancelJoinLivestreamRequest(
                            livestreamId,
                            it,
                            notifyCancelAfterResume = true
                        )
                    }
                }
            }
            // The join button is shown only when the fan flag is on, and only then is the latest
            // request fetched and the event subscription opened.
            LivestreamViewAction.ViewCreated -> {
                val isLivestreamsWithFanEnabled = featureFlagsProvider.get(FeatureFlag.Boolean.LivestreamsWithFan)
                _isJoinButtonVisible.value = isLivestreamsWithFanEnabled
                if (isLivestreamsWithFanEnabled) {
                    getLatestJoinLivestreamRequestId()
                    subscribeToLivestreamEvents()
                }
            }
            LivestreamViewAction.GetLatestJoinLivestreamRequestId -> {
                getLatestJoinLivestreamRequestId()
            }
            // The action itself is passed along so handleError can retry it.
            LivestreamViewAction.SendMessage -> sendMessage(viewAction)
            is LivestreamViewAction.InputTextChanged -> onInputTextChanged(viewAction.text)
            LivestreamViewAction.DismissErrorMessage -> dismissErrorMessage()
            LivestreamViewAction.ReloadHistory -> reloadHistory(viewAction)
            LivestreamViewAction.StartToObserveMessageChanges -> startToObserveMessageChanges()
            LivestreamViewAction.LoadNextPage -> loadNextPage(viewAction)
            LivestreamViewAction.ResetState -> resetState()
            LivestreamViewAction.JoinRequestToggleButtonClick -> handleJoinRequest(viewAction)
        }
    }

    // Restores the input and chat widgets to their starting state and redraws the list from the
    // messages the service already holds.
    private fun resetState() {
        inputText = ""
        _isNextPageActivityIndicatorVisible.value = true
        _alertMessage.value = null
        _isSendButtonEnabled.value = false
        _isTextInputEnabled.value = true
        updateComments(commentsService.getMessages())
    }

    private fun dismissErrorMessage() {
        _alertMessage.value = null
    }

    private fun reloadHistory(viewAction: LivestreamViewAction) {
        commentsService.reloadHistory(viewAction)
    }

    private fun startToObserveMessageChanges() {
        commentsService.startToObserveMessageChanges()
    }

    private fun loadNextPage(viewAction: LivestreamViewAction) {
        commentsService.loadNextPage(viewAction)
    }

    // An empty string disables send, and any other text enables it; for example "" gives false and
    // "a" gives true.
    private fun onInputTextChanged(text: String) {
        inputText = text
        _isSendButtonEnabled.value = text.isNotEmpty()
    }

    // Does nothing for empty text. Send stays disabled while the request runs. Success clears the
    // field through the callback and through onInputTextChanged(""), which also keeps send
    // disabled. Failure is logged and passed to handleError with this action for retry.
    private fun sendMessage(viewAction: LivestreamViewAction) {
        if (inputText.isEmpty()) return

        _isSendButtonEnabled.value = false

        commentsService.sendMessage(
            inputText,
            null,
            onSuccess = {
                _isTextInputEnabled.value = true
                _isSendButtonEnabled.value = false
                replaceInputValue?.invoke("", null)
                onInputTextChanged("")
                scrollToLastComment?.invoke()
            },
            onFailure = { error ->
                handleLoggingUseCase.log(
                    error.description,
                    LivestreamAnalytics.ViewerPage.ErrorSendingMessage(error.description),
                    error.throwable
                )
                handleError(error, viewAction) {
                    // The typed text is not cleared on failure, so input and send are enabled
                    // again to let the user resend it.
                    _isTextInputEnabled.value = true
                    _isSendButtonEnabled.value = true
                    _alertMessage.value = error.description
                }
            })
    }

    private fun updateComments(messages: List<ChatMessageDTO>) {
        val generation = commentsUpdateGeneration.incrementAndGet()
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            // Runs off the main thread, so the result is posted; only the newest update is posted
            val comments = messages.mapNotNull { it.toDomain() }
            // The lock makes the check and the post happen as one step among the background
            // workers, so two workers cannot both pass the check and then post out of order.
            synchronized(commentsUpdateGeneration) {
                if (commentsUpdateGeneration.get() == generation) _comments.postValue(comments)
            }
        }
    }

    // Each poll builds a new request. A failure is ignored, so the last viewer count stays in
    // place.
    private fun reloadStats() {
        val request: LivestreamStatsRequest =
            LivestreamStatsRequestImpl(livestreamId, featureFlagsProvider)
        request.fetch(object : LivestreamStatsRequest.Completion {
            override fun success(livestreamStats: LivestreamStatsDTO?) {
                // The callback goes through weakThis, so it does nothing once the reference
                // returns null.
                weakThis.get()?._viewersCount?.value = livestreamStats?.viewerCount
            }

            override fun failure(error: ApiError) {}
        })
    }

    // Collection runs on the main dispatcher while flowOn moves the upstream work to IO, so
    // LiveData can be set directly. Only PARTICIPANT_CREATED has an effect; all other states are
    // ignored.
    private fun subscribeToLivestreamEvents() {
        viewModelScope.launch(dispatcherProvider.getMain()) {
            subscribeToLivestreamEventsUseCase(livestreamId)
                .flowOn(dispatcherProvider.getIo())
                .collect { livestreamState ->
                    when (livestreamState) {
                        LivestreamState.PARTICIPANT_CREATED -> {
                            getFanLivestreamTokenAndNavigate()
                        }
                        else -> Unit
                    }
                }
        }
    }

    // Fetches the participant's token and id, then navigates to the fan screen with the
    // livestream, chat and messages URL this screen was opened with.
    private fun getFanLivestreamTokenAndNavigate() {
        viewModelScope.launch(dispatcherProvider.getMain()) {
            getLivestreamParticipantInfoUseCase(livestreamId)
                .flowOn(dispatcherProvider.getIo())
                .collect { response ->
                    when (response) {
                        is DomainResponse.Success -> {
                            // Clearing the id before navigating means a later Pause finds no
                            // request and does not cancel the accepted one.
                            _joinRequestId.value = null
                            val fanLivestreamToken = response.response.token
                            navigator.navigate(LivestreamFragmentDirections.actionLivestreamFragmentToFanLivestreamFragment(
                                stageToken = fanLivestreamToken,
                                participantId = response.response.id,
                                livestreamId = livestreamId,
                                chatId = chatId,
                                chatMessagesUrl = urlString
                            ))
                        }
                        is DomainResponse.Error -> {
                            handleLoggingUseCase.log(
                                response.error.description,
                                LivestreamAnalytics.ViewerPage.ErrorGettingParticipantInfo(response.error.description),
                                response.error.throwable
                            )
                            // Resume is given as the retry action because this call has no view
                            // action of its own.
                            handleError(response.error, LivestreamViewAction.Resume) {
                                _alertMessage.value = response.error.description
                            }
                        }
                    }
                }
        }
    }

    // Sets loading to true before collecting and back to false on each response. Accepted goes
    // straight to navigation. Pending or Unknown stores the id so the toggle acts as cancel.
    // Fulfilled clears the id so the toggle acts as join.
    private fun getLatestJoinLivestreamRequestId() {
        viewModelScope.launch(dispatcherProvider.getMain()) {
            _joinOrCancelRequestLoading.value = true
            getLatestJoinLivestreamRequestUseCase(livestreamId)
                .flowOn(dispatcherProvider.getIo())
                .collect { response ->
                    _joinOrCancelRequestLoading.value = false
                    when (response) {
                        is DomainResponse.Success -> {
                            when (response.response) {
                                is JoinLivestreamRequest.Accepted -> getFanLivestreamTokenAndNavigate()
                                is JoinLivestreamRequest.Pending, is JoinLivestreamRequest.Unknown -> {
                                    _joinRequestId.value = response.response.id
                                }
                                is JoinLivestreamRequest.Fulfilled -> _joinRequestId.value = null
                            }
                        }
                        is DomainResponse.Error -> {
                            // ApiNotFoundError skips logging, but it still goes to handleError
                            // with an empty block, so no alert is shown for it.
                            if (response.error !is ApiNotFoundError) {
                                handleLoggingUseCase.log(
                                    response.error.description,
                                    LivestreamAnalytics.ViewerPage.ErrorGettingCurrentJoinRequest(response.error.description),
                                    response.error.throwable
                                )
                            }
                            handleError(response.error, LivestreamViewAction.GetLatestJoinLivestreamRequestId) {}
                        }
                    }
                }
        }
    }

    // On success the returned id is stored, which switches the toggle to cancel for the next
    // click.
    private fun joinLivestreamRequest(livestreamId: Int) {
        viewModelScope.launch(dispatcherProvider.getMain()) {
            _joinOrCancelRequestLoading.value = true
            joinLivestreamRequestUseCase(livestreamId)
                .flowOn(dispatcherProvider.getIo())
                .collect { response ->
                    _joinOrCancelRequestLoading.value = false
                    when (response) {
                        is DomainResponse.Success -> {
                            _joinRequestId.value = response.response
                        }
                        is DomainResponse.Error -> {
                            handleLoggingUseCase.log(
                                response.error.description,
                                LivestreamAnalytics.ViewerPage.ErrorRequestingJoinLivestream(response.error.description),
                                response.error.throwable
                            )
                            handleError(response.error, LivestreamViewAction.JoinRequestToggleButtonClick) {
                                _alertMessage.value = response.error.description
                            }
                        }
                    }
                }
        }
    }

    // On success the id is cleared. notifyCancelAfterResume is true only from Pause, so only that
    // path shows the canceled alert; a button-driven cancel is silent.
    private fun cancelJoinLivestreamRequest(livestreamId: Int, joinRequestId: Int, notifyCancelAfterResume: Boolean) {
        viewModelScope.launch(dispatcherProvider.getMain()) {
            _joinOrCancelRequestLoading.value = true
            cancelJoinLivestreamRequestUseCase(livestreamId, joinRequestId)
                .flowOn(dispatcherProvider.getIo())
                .collect { response ->
                    _joinOrCancelRequestLoading.value = false
                    when (response) {
                        is CompleteResponse.Success -> {
                            if (notifyCancelAfterResume) {
                                _alertMessage.value = resourcesProvider.getString(R.string.livestream_join_request_canceled)
                            }
                            _joinRequestId.value = null
                        }
                        is CompleteResponse.Error -> {
                            handleLoggingUseCase.log(
                                response.error.description,
                                LivestreamAnalytics.ViewerPage.ErrorCancelingJoinLivestreamRequest(response.error.description),
                                response.error.throwable
                            )
                            handleError(response.error, LivestreamViewAction.JoinRequestToggleButtonClick) {
                                _alertMessage.value = response.error.description
                            }
                        }
                    }
                }
        }
    }

    // Camera and audio must both be granted before a join or cancel runs; otherwise a permission
    // request is emitted with this action so it can run again afterwards.
    private fun handleJoinRequest(viewAction: LivestreamViewAction) {
        val permissions = listOf(Permission.CAMERA, Permission.RECORD_AUDIO)
        if (arePermissionsGrantedUseCase(permissions)) {
            if (joinRequestId.value == null) {
                joinLivestreamRequest(livestreamId)
            } else {
                // Reading the value twice holds because it is only written on the main thread,
                // which is the thread running this check.
                cancelJoinLivestreamRequest(livestreamId, joinRequestId.value!!, notifyCancelAfterResume = false)
            }
        } else {
            _askForPermissions.value = AskForPermissionsInfo(permissions, viewAction)
        }
    }

    // The loading indicator for the next page is shown exactly while the service reports that more
    // pages are available.
    override fun nextPageAvailabilityChanged() {
        _isNextPageActivityIndicatorVisible.value = commentsService.isNextPageAvailable()
    }

    override fun commentsChanged(messages: List<ChatMessageDTO>) {
        updateComments(messages)
    }

    // Failures are always logged. A null action falls back to Resume as the retry target.
    override fun loadMessagesFailed(error: ApiError, viewAction: LivestreamViewAction?) {
        handleLoggingUseCase.log(
            error.description,
            LivestreamAnalytics.ViewerPage.ErrorLoadingMessages(error.description),
            error.throwable
        )
        handleError(error, viewAction ?: LivestreamViewAction.Resume) {
            _alertMessage.value = error.description
        }
    }

    // Each listed status sets the three flags together, so exactly one of progress, pause message
    // or ended is true. Any other status leaves all three unchanged.
    override fun onLivestreamStatusChanged(status: LivestreamStatus) {
        when (status) {
            LivestreamStatus.CONNECTED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.CONNECTION -> {
                _isProgressBarVisible.value = true
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.PAUSED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = true
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.FINISHED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = true
            }
            else -> Unit
        }
    }
}
