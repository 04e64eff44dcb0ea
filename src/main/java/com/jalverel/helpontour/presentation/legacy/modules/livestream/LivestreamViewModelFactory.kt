/*
 * Builds the livestream view model from values and dependencies fixed when the factory is
 * constructed. The screen's identifiers, playback address and nullable current user id are stored
 * next to the use cases, message store, navigator and providers. When the lifecycle library asks
 * for an instance, these are handed by name to the view model's constructor. The factory keeps no
 * state beyond these fields, so every create call produces a new view model that receives the same
 * object references. The requested class is not consulted, so callers have to ask for
 * LivestreamViewModel.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.MessagesStore
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase

/**
 * This extends NewInstanceFactory but overrides create, so the parent's reflective no-argument
 * construction is never reached, and every constructor value comes from these fields.
 * currentUserId is the only nullable input and is passed on unchanged. The parameter order here
 * differs from the order of arguments in the call below. That works because each argument is
 * passed by name.
 */
class LivestreamViewModelFactory(
    private val playbackUrl: Uri,
    private val livestreamId: Int,
    private val chatId: Int,
    private val urlString: String,
    private val messagesStore: MessagesStore,
    private val currentUserId: Int?,
    private val actionCableManagerLegacy: ActionCableManagerLegacy,
    private val handleLoggingUseCase: HandleLoggingUseCase,
    private val handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    private val pendingActionRepository: PendingActionRepository,
    private val arePermissionsGrantedUseCase: ArePermissionsGrantedUseCase,
    private val joinLivestreamRequestUseCase: JoinLivestreamRequestUseCase,
    private val cancelJoinLivestreamRequestUseCase: CancelJoinLivestreamRequestUseCase,
    private val getLatestJoinLivestreamRequestUseCase: GetLatestJoinLivestreamRequestUseCase,
    private val subscribeToLivestreamEventsUseCase: SubscribeToLivestreamEventsUseCase,
    private val removeLivestreamEventsSubscriptionUseCase: RemoveLivestreamEventsSubscriptionUseCase,
    private val getLivestreamParticipantInfoUseCase: GetLivestreamParticipantInfoUseCase,
    private val connectToActionCableWebSocketUseCase: ConnectToActionCableWebSocketUseCase,
    private val disconnectFromActionCableWebSocketUseCase: DisconnectFromActionCableWebSocketUseCase,
    private val navigator: Navigator,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModelProvider.NewInstanceFactory() {
    // modelClass is never read: a LivestreamViewModel is always built and cast to T. Because
    // generic types are erased at runtime, this cast is unchecked. If a caller asked for another
    // class, the failure would only appear as a ClassCastException where the result is used as
    // that type. ViewModelProvider normally calls create once per owner and key, and later lookups
    // return the cached instance.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LivestreamViewModel(
        playbackUrl = playbackUrl,
        livestreamId = livestreamId,
        chatId = chatId,
        urlString = urlString,
        messagesStore = messagesStore,
        currentUserId = currentUserId,
        actionCableManagerLegacy = actionCableManagerLegacy,
        handleLoggingUseCase = handleLoggingUseCase,
        arePermissionsGrantedUseCase = arePermissionsGrantedUseCase,
        joinLivestreamRequestUseCase = joinLivestreamRequestUseCase,
        cancelJoinLivestreamRequestUseCase = cancelJoinLivestreamRequestUseCase,
        getLatestJoinLivestreamRequestUseCase = getLatestJoinLivestreamRequestUseCase,
        featureFlagsProvider = featureFlagsProvider,
        subscribeToLivestreamEventsUseCase = subscribeToLivestreamEventsUseCase,
        removeLivestreamEventsSubscriptionUseCase = removeLivestreamEventsSubscriptionUseCase,
        getLivestreamParticipantInfoUseCase = getLivestreamParticipantInfoUseCase,
        connectToActionCableWebSocketUseCase = connectToActionCableWebSocketUseCase,
        disconnectFromActionCableWebSocketUseCase = disconnectFromActionCableWebSocketUseCase,
        navigator = navigator,
        resourcesProvider = resourcesProvider,
        dispatcherProvider = dispatcherProvider,
        handleApiServerBusyErrorUseCase = handleApiServerBusyErrorUseCase,
        pendingActionRepository = pendingActionRepository,
    ) as T
}
