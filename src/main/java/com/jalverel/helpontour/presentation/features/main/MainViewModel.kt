/*
 * Drives the main screen's permission prompt, socket connection, sign-up hand-off and sign-out. On
 * creation it may publish a request for notification permission, and it starts posting the push
 * token. onResume and onPause connect and disconnect the socket manager only for a signed-in user.
 * onSignupClick stores an after-sign action in the repository, and a later onResume consumes it.
 * onSignOut reads the stored user data, starts the push token deletion in a separate scope and
 * switches to the signed-out state.
 */
package com.jalverel.helpontour.presentation.features.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.coroutines.CancelableMainScope
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.pushNotifications.DeletePushNotificationsTokenUseCase
import com.jalverel.helpontour.domain.pushNotifications.HandlePostPushNotificationsTokenUseCase
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceAction
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceActionsHandlerUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.Permission

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * arePermissionsGrantedUseCase is a plain constructor parameter, not a property, because only the
 * init block uses it.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val pendingActionRepository: PendingActionRepository,
    private val isUserSignedInUseCase: IsUserSignedInUseCase,
    arePermissionsGrantedUseCase: ArePermissionsGrantedUseCase,
    private val localPreferencesDataSource: LocalPreferencesDataSource,
    private val actionCableManagerLegacy: ActionCableManagerLegacy,
    private val handlePostPushNotificationsTokenUseCase: HandlePostPushNotificationsTokenUseCase,
    private val deletePushNotificationsTokenUseCase: DeletePushNotificationsTokenUseCase,
    private val deletePushNotificationScope: CancelableMainScope,
    private val dispatcherProvider: DispatcherProvider,
    private val audioPlayerServiceActionsHandlerUseCase: AudioPlayerServiceActionsHandlerUseCase,
    private val navigator: Navigator,
) : ViewModel() {

    /**
     * This holds no value until init asks for permissions or a permission callback resets it.
     */
    private val _state = MutableLiveData<MainState>()
    private val _error = MutableLiveData<MainError>()

    val state: LiveData<MainState> get() = _state
    val error: LiveData<MainError> get() = _error

    init {
        val permissions = listOf(Permission.NOTIFICATIONS)
        // A signed-in user without notification permission gets AskForPermissions. A signed-out
        // user, or one already granted it, leaves the state unset.
        if (isUserSignedInUseCase() && !arePermissionsGrantedUseCase(permissions)) {
            _state.value = MainState.AskForPermissions(listOf(Permission.NOTIFICATIONS))
        }
        // This runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch(dispatcherProvider.main) {
            handlePostPushNotificationsTokenUseCase()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Audio playback is stopped when this ViewModel is cleared.
        audioPlayerServiceActionsHandlerUseCase(AudioPlayerServiceAction.Stop)
    }

    fun onResume() {
        if (isUserSignedInUseCase()) {
            App.updateCurrentUserService.update()
            actionCableManagerLegacy.connect()
        }
        // Runs only when signed in, so a signup started from onSignupClick leads to the membership
        // screen once the user is back and signed in; the action is then done.
        if (pendingActionRepository.afterSignAction == AfterSignAction.NavigateToMembership
            && isUserSignedInUseCase()
        ) {
            // The action is cleared before navigating, so a later resume does not open the
            // membership screen again.
            pendingActionRepository.afterSignAction = null
            navigateToMembershipPurchaseFragment()
        }
    }

    fun onPause() {
        // This mirrors onResume: the disconnect happens only while a user is signed in.
        if (isUserSignedInUseCase()) actionCableManagerLegacy.disconnect()
    }

    fun onSignupClick(afterSignAction: AfterSignAction?) {
        _error.value = MainError.None
        // The action may be null. onResume reads it after the user returns signed in.
        pendingActionRepository.afterSignAction = afterSignAction
        navigator.navigate(NavigationCommand.SwitchToSignedOutState)
    }

    fun onCloseAlertClick() {
        _error.value = MainError.None
    }

    fun onPermissionGranted() {
        // Granting and denying both end the request the same way, so the prompt is not repeated
        // from this state.
        _state.value = MainState.None
    }

    fun onPermissionDenied() {
        _state.value = MainState.None
    }

    fun onSignOut() {
        // These values are read now, before the coroutine starts and before navigation, so the
        // deletion uses what was stored at sign-out.
        val userId = localPreferencesDataSource.user?.id
        val pushNotificationToken = localPreferencesDataSource.pushNotificationToken
        val token = localPreferencesDataSource.token

        // This runs in deletePushNotificationScope, not viewModelScope, and that scope is cleared
        // once the deletion call returns.
        deletePushNotificationScope.get().launch(dispatcherProvider.main) {
            deletePushNotificationsTokenUseCase(
                userId,
                pushNotificationToken,
                token
            )
            deletePushNotificationScope.clear()
        }

        // Navigation happens at once and does not wait for the token deletion.
        navigator.navigate(NavigationCommand.SwitchToSignedOutState)
    }

    private fun navigateToMembershipPurchaseFragment() {
        navigator.navigate(NavigationCommand.ToDestination(R.id.membershipPurchaseFragment))
    }
}
