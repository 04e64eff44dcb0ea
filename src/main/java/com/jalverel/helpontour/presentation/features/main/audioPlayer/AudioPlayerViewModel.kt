/*
 * Runs the audio player screen. It seeds a single state flow from the player's current snapshot,
 * the screen config and the subscription flag, then keeps that state in step by collecting the
 * player state flow. User actions go one of three ways: to the playback service as service
 * actions, to the navigator, or into loading chains. Those chains are refresh user, then load
 * albums or one album, and, after a web purchase, subscriber status polling. Each chain's upstream
 * runs on the io dispatcher while collection runs on main, and each collector is handed this view
 * model; its internal members are reachable from code in the same module.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.audioPlayer.GetAudioPlayerStateUseCase
import com.jalverel.helpontour.domain.audioPlayer.GetAudioPlayerStateValueUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumsUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.PollSubscriberStatusUseCase
import com.jalverel.helpontour.domain.configuration.GetJoinMembershipUrlUseCase
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCase
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase
import com.jalverel.helpontour.domain.user.IsSubscriberUserUseCase
import com.jalverel.helpontour.domain.user.RefreshUserUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceAction
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceActionsHandlerUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only getAudioPlayerStateValueUseCase is used just for the initial snapshot and is not kept as a
 * property; the last two parameters go straight to the base class.
 */
@HiltViewModel
class AudioPlayerViewModel @Inject constructor(
    internal val getAudioPlayerConfigUseCase: GetAudioPlayerConfigUseCase,
    internal val isSubscriberUserUseCase: IsSubscriberUserUseCase,
    private val isUserSignedInUseCase: IsUserSignedInUseCase,
    private val getAlbumsUseCase: GetAlbumsUseCase,
    private val getAlbumUseCase: GetAlbumUseCase,
    private val pollSubscriberStatusUseCase: PollSubscriberStatusUseCase,
    internal val handleLoggingUseCase: HandleLoggingUseCase,
    internal val audioPlayerServiceActionsHandlerUseCase: AudioPlayerServiceActionsHandlerUseCase,
    getAudioPlayerStateValueUseCase: GetAudioPlayerStateValueUseCase,
    private val getAudioPlayerStateUseCase: GetAudioPlayerStateUseCase,
    private val refreshUserUseCase: RefreshUserUseCase,
    private val getJoinMembershipUrlUseCase: GetJoinMembershipUrlUseCase,
    private val navigator: Navigator,
    private val dispatcherProvider: DispatcherProvider,
    handleWaitingRoomUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<AudioPlayerViewAction>(
    handleWaitingRoomUseCase,
    pendingActionRepository
) {

    /**
     * Mutated only through update, so each change copies the whole state and readers of uiState
     * see a consistent snapshot.
     */
    internal val _uiState: MutableStateFlow<AudioPlayerViewState>
    val uiState: StateFlow<AudioPlayerViewState>

    init {
        // The state must be built before the collector below starts, because the collector
        // receives this view model and may update _uiState.
        val configState = getAudioPlayerConfigUseCase.invoke()
        val albumValue = getAudioPlayerStateValueUseCase.invoke().album
        val playlistPositionValue =
            getAudioPlayerStateValueUseCase.invoke().currentPosition
        // With no album in the snapshot, the screen starts in the loading state. For example, a
        // cold start with album null gives isLoading true until a later update clears it.
        val isPlaylistEmpty =
            getAudioPlayerStateValueUseCase.invoke().album == null
        val isSubscribed = isSubscriberUserUseCase.invoke()

        _uiState = MutableStateFlow(
            AudioPlayerViewState(
                configUI = configState,
                isLoading = isPlaylistEmpty,
                album = albumValue,
                currentPosition = playlistPositionValue,
                isSubscribed = isSubscribed
            )
        )
        uiState = _uiState
        // Tied to viewModelScope, so player state collection stops when the view model is cleared.
        viewModelScope.launch(dispatcherProvider.main) {
            getAudioPlayerStateUseCase.invoke().flowOn(dispatcherProvider.io)
                .collect(AudioPlayerStateCollector(this@AudioPlayerViewModel))
        }
    }

    override fun executeAction(viewAction: AudioPlayerViewAction) {
        when (viewAction) {
            is AudioPlayerViewAction.Resume -> {
                handleAfterNavigationViewAction { }
            }
            is AudioPlayerViewAction.LoadAlbum -> {
                // Passes the LoadAlbum object itself rather than viewAction; that object is the
                // action the loading chain carries along.
                handleLoadAudios(AudioPlayerViewAction.LoadAlbum)
            }
            is AudioPlayerViewAction.AudioItemClick -> {
                val audioPlayerServiceAction =
                    AudioPlayerServiceAction.OnTrackSelected(viewAction.trackIndex)
                audioPlayerServiceActionsHandlerUseCase.invoke(audioPlayerServiceAction)
            }
            // Both alert kinds are dismissed the same way, by clearing the single viewAlert field.
            AudioPlayerViewAction.DismissAlert, is AudioPlayerViewAction.PollStatusDismissAlert ->
                _uiState.update { oldState ->
                    oldState.copy(viewAlert = null)
                }
            is AudioPlayerViewAction.Refresh -> {
                _uiState.update { oldState ->
                    oldState.copy(isRefreshing = true)
                }
                // Unlike LoadAlbum, Refresh always re-fetches the user, whatever the current
                // subscription flag says.
                refreshUserAndHandleLoadAudios(viewAction)
            }
            AudioPlayerViewAction.Purchase -> {
                // A signed-out user cannot buy. Instead the alert carries the Signup action, which
                // the Signup branch below turns into a switch to the signed-out state.
                if (isUserSignedInUseCase.invoke()) {
                    navigator.navigate(
                        NavigationCommand.ToDirection(
                            AudioPlayerFragmentDirections.purchaseMembership(
                                getJoinMembershipUrlUseCase.invoke(),
                                ""
                            )
                        )
                    )
                } else {
                    _uiState.update { oldState ->
                        oldState.copy(viewAlert = ViewAlert.Message.NeedsAuthentication(AudioPlayerViewAction.Signup))
                    }
                }
            }
            is AudioPlayerViewAction.PauseClick -> {
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.Pause)
            }
            is AudioPlayerViewAction.PlayClick -> {
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.Play)
            }
            is AudioPlayerViewAction.SeekTo -> {
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.SeekTo(viewAction.position))
            }
            AudioPlayerViewAction.SkipNextClick -> {
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.SkipToNext)
            }
            AudioPlayerViewAction.SkipPreviousClick -> {
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.SkipToPrevious)
            }
            is AudioPlayerViewAction.WebPurchaseClosed -> handleWebPageUpdated(viewAction)
            is AudioPlayerViewAction.RefreshAudioPlayer -> {
                // Skips the checks in handleLoadAudios and always reloads albums, even if an album
                // is already shown.
                _uiState.update { oldState -> oldState.copy(isLoading = true) }
                loadAlbums(viewAction)
            }
            is AudioPlayerViewAction.TrackPositionChange -> {
                // The service is told first that the position is being updated, then the local
                // position is set from the float-like value converted to Long.
                audioPlayerServiceActionsHandlerUseCase.invoke(AudioPlayerServiceAction.UpdatingPosition)

                _uiState.update { oldState ->
                    oldState.copy(currentPosition = viewAction.value.toLong())
                }
            }
            is AudioPlayerViewAction.Signup -> {
                navigator.navigate(NavigationCommand.SwitchToSignedOutState)
            }
            is AudioPlayerViewAction.OpenMenuClick -> {
                navigator.navigate(
                    NavigationCommand.ToDirection(
                        AudioPlayerFragmentDirections.actionAudioPlayerFragmentToMenuBottomSheetFragment()
                    )
                )
            }
            AudioPlayerViewAction.OpenProfileClick -> {
                navigator.navigate(
                    NavigationCommand.ToDirection(
                        AudioPlayerFragmentDirections.actionAudioPlayerFragmentToProfileFragmentLegacy()
                    )
                )
            }
            AudioPlayerViewAction.BackClick -> {
                navigator.navigate(NavigationCommand.Back)
            }
        }
    }

    /**
     * Decides how much loading is needed. A signed-in non-subscriber triggers a user refresh,
     * since the subscription may have changed. A subscriber with no album yet loads albums. Every
     * other case, such as a signed-out non-subscriber or a subscriber whose album is already
     * present, just clears isLoading without any request. The use cases are invoked again for each
     * condition, so the current values are read each time.
     */
    internal fun handleLoadAudios(viewAction: AudioPlayerViewAction) {
        when {
            isUserSignedInUseCase.invoke() && !isSubscriberUserUseCase.invoke() -> {
                _uiState.update { oldState -> oldState.copy(isLoading = true) }

                refreshUserAndHandleLoadAudios(viewAction)
            }
            // Reads the live state, so an album already delivered by the player state collector
            // prevents a second fetch.
            isSubscriberUserUseCase.invoke() && uiState.value.album == null -> {
                _uiState.update { oldState -> oldState.copy(isLoading = true) }
                loadAlbums(viewAction)
            }
            else -> {
                _uiState.update { oldState -> oldState.copy(isLoading = false) }
            }
        }
    }

    private fun refreshUserAndHandleLoadAudios(viewAction: AudioPlayerViewAction) {
        // Each call launches a new coroutine, and earlier ones are not cancelled, so repeated
        // refreshes can run at the same time.
        viewModelScope.launch(dispatcherProvider.main) {
            refreshUserUseCase.invoke().flowOn(dispatcherProvider.io)
                .collect(RefreshUserCollector(this@AudioPlayerViewModel, viewAction))
        }
    }

    internal fun loadAlbums(viewAction: AudioPlayerViewAction) {
        viewModelScope.launch(dispatcherProvider.main) {
            // The viewAction that triggered loading is passed through to the collector so the
            // outcome can be tied back to it.
            getAlbumsUseCase.invoke().flowOn(dispatcherProvider.io)
                .collect(LoadAlbumsCollector(this@AudioPlayerViewModel, viewAction))
        }
    }

    internal fun loadAlbum(albumId: Int, viewAction: AudioPlayerViewAction) {
        viewModelScope.launch(dispatcherProvider.main) {
            // Fetches a single album by id with the same dispatcher split as the album list.
            getAlbumUseCase.invoke(albumId).flowOn(dispatcherProvider.io)
                .collect(LoadAlbumCollector(this@AudioPlayerViewModel, viewAction))
        }
    }

    private fun pollPlaylistStatus(viewAction: AudioPlayerViewAction) {
        // Loading is shown before the coroutine starts, so the spinner appears at once while
        // polling waits.
        _uiState.update { oldState -> oldState.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // Passes 3000 ms as the interval and 60000 ms as the maximum time; their ratio is 20.
            pollSubscriberStatusUseCase.invoke(POLLING_INTERVAL_TIME_MS, POLLING_MAX_TIME_MS).flowOn(
                dispatcherProvider.io
            )
                .collect(PollStatusCollector(this@AudioPlayerViewModel, viewAction))
        }
    }

    private fun handleWebPageUpdated(viewAction: AudioPlayerViewAction.WebPurchaseClosed) {
        // Only a closed purchase page that showed the thank-you page starts polling; any other
        // close leaves the state untouched.
        if (viewAction.thankYouPageShown) {
            pollPlaylistStatus(viewAction)
        }
    }

    companion object {
        private const val POLLING_INTERVAL_TIME_MS = 3000L
        private const val POLLING_MAX_TIME_MS = 60000L
    }
}
