/*
 * Drives the menu bottom sheet: each MenuBottomSheetViewAction sent to executeAction becomes
 * either a navigation through Navigator or a MainError posted on error. Actions that need an
 * account check isUserSignedInUseCase when the click happens. When signed out, notifications, AR
 * and membership set Unauthorized instead of navigating, and membership also carries the action to
 * resume after sign-in. Sign-up stores that pending action in PendingActionRepository before
 * switching to the signed-out state. On creation, a signed-in user's notifications are fetched
 * once to set the unread badge.
 */
package com.jalverel.helpontour.presentation.legacy.modules.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.notification.NotificationRepository
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.devTools.DevToolsActivity
import com.jalverel.helpontour.presentation.features.main.AfterSignAction
import com.jalverel.helpontour.presentation.features.main.MainError
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.legacy.modules.Profile.IsUserProfileNativeUseCase
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MenuBottomSheetViewModel @Inject constructor(
        private val isUserSignedInUseCase: IsUserSignedInUseCase,
        private val isUserProfileNative: IsUserProfileNativeUseCase,
        private val navigator: Navigator,
        handleWaitingRoomUseCase: HandleApiServerBusyErrorUseCase,
        private val pendingActionRepository: PendingActionRepository,
        notificationRepository: NotificationRepository
) : BaseHandleErrorViewModel<MenuBottomSheetViewAction>(handleWaitingRoomUseCase, pendingActionRepository) {

    /**
     * Stays empty until an action sets it: None clears a shown alert and Unauthorized asks the
     * user to sign in.
     */
    private val _error = MutableLiveData<MainError>()
    val error: LiveData<MainError>
        get() = _error

    /**
     * Whether a signed-in user has notifications not read yet: the badge of the notifications row.
     */
    private val _hasUnreadNotifications = MutableLiveData(false)
    val hasUnreadNotifications: LiveData<Boolean>
        get() = _hasUnreadNotifications

    /**
     * Runs once per view model, and nothing else in this class writes the badge. For a signed-out
     * user or a failed fetch it stays at its initial false.
     */
    init {
        if (isUserSignedInUseCase()) viewModelScope.launch {
            val notifications = notificationRepository.getNotifications()
            // One unread item is enough to turn the badge on: three notifications with one unread
            // give true, and an empty list gives false.
            if (notifications is DomainResponse.Success) _hasUnreadNotifications.value = notifications.response.any { !it.isRead }
        }
    }

    /**
     * Every action is dispatched directly. CloseMenuClick goes back and DevToolsClick opens an
     * activity, both without any sign-in check.
     */
    override fun executeAction(viewAction: MenuBottomSheetViewAction) {
        when (viewAction) {
            is MenuBottomSheetViewAction.OpenProfileClick -> {
                handleProfileNavigation()
            }
            is MenuBottomSheetViewAction.OpenNotificationsClick -> {
                handleNotificationsNavigation()
            }
            is MenuBottomSheetViewAction.NavigateToSignupClick -> {
                handleNavigateToSignupClick(viewAction.signAction)
            }
            is MenuBottomSheetViewAction.CloseAlertClick -> {
                _error.value = MainError.None
            }
            is MenuBottomSheetViewAction.OpenLinkClick -> {
                navigateToExternalWebBrowser(viewAction.url)
            }
            is MenuBottomSheetViewAction.OpenLinkInAppBrowserClick -> {
                navigateToModalWebBrowser(viewAction.url, viewAction.title)
            }
            is MenuBottomSheetViewAction.OpenARClick -> {
                handleARNavigation()
            }
            is MenuBottomSheetViewAction.CloseMenuClick -> {
                navigator.navigate(NavigationCommand.Back)
            }
            is MenuBottomSheetViewAction.MembershipLinkClick -> {
                handleMembershipLinkNavigation()
            }

            is MenuBottomSheetViewAction.DevToolsClick -> {
                navigator.navigateToActivity(DevToolsActivity::class.java, false)
            }
        }
    }

    private fun handleProfileNavigation() {
        // Native-profile users and signed-out users both get the legacy screen, so signed out with
        // native false still lands there. Only a signed-in user whose profile is not native
        // reaches the Turbolinks screen.
        if (isUserProfileNative.invoke() || !isUserSignedInUseCase.invoke())
            navigateToProfileFragmentLegacy()
        else
            navigateToProfileTurbolinksFragment()
    }

    private fun handleNotificationsNavigation() {
        if (isUserSignedInUseCase.invoke())
            navigateToNotificationsCenterFragment()
        else
            _error.value = MainError.Unauthorized()
    }

    private fun handleNavigateToSignupClick(signAction: AfterSignAction?) {
        // Clears any pending alert before leaving. The action is stored before the switch, so it
        // is already saved when the signed-out flow starts.
        _error.value = MainError.None
        pendingActionRepository.setAfterSignAction(signAction)
        navigator.switchToSignedOutState()
    }

    /**
     * Evaluated only for its side effects. Unlike the membership case, the Unauthorized error here
     * carries no after-sign action.
     */
    private fun handleARNavigation() = if (isUserSignedInUseCase.invoke()) {
        navigator.navigate(NavigationCommand.ToAR)
    } else {
        _error.value = MainError.Unauthorized()

    }

    private fun handleMembershipLinkNavigation() = if (isUserSignedInUseCase.invoke()) {
        navigateToMembershipPurchaseFragment()
    } else {
        // The error carries NavigateToMembership, the value that a later NavigateToSignupClick can
        // pass to setAfterSignAction.
        _error.value = MainError.Unauthorized(AfterSignAction.NavigateToMembership)
    }

    private fun navigateToProfileFragmentLegacy() {
        // Relies on the default openFromBottom = false.
        val direction = MenuBottomSheetFragmentDirections.actionMenuBottomSheetFragmentToProfileFragmentLegacy()
        navigator.navigate(NavigationCommand.ToDirection(direction))
    }

    private fun navigateToProfileTurbolinksFragment() {
        val direction = MenuBottomSheetFragmentDirections.actionMenuBottomSheetFragmentToProfileTurbolinksFragment()
        navigator.navigate(NavigationCommand.ToDirection(direction))
    }

    private fun navigateToNotificationsCenterFragment() {
        val direction = MenuBottomSheetFragmentDirections.actionMenuBottomSheetFragmentToNotificationCenterFragment()
        navigator.navigate(NavigationCommand.ToDirection(direction))
    }

    private fun navigateToExternalWebBrowser(url: String) {
        // External links skip NavigationCommand and go straight to Navigator.openExternalBrowser.
        navigator.openExternalBrowser(url)
    }

    private fun navigateToModalWebBrowser(url: String, title: String?) {
        // The title may be null and is passed through unchanged into the destination's arguments.
        val direction = MenuBottomSheetFragmentDirections.actionMenuBottomSheetFragmentToModalWebBrowserFragment(url, title)
        navigator.navigate(NavigationCommand.ToDirection(direction))
    }

    private fun navigateToMembershipPurchaseFragment() {
        val direction = MenuBottomSheetFragmentDirections.actionMenuBottomSheetFragmentToMembershipPurchaseFragment()
        navigator.navigate(NavigationCommand.ToDirection(direction))
    }
}
