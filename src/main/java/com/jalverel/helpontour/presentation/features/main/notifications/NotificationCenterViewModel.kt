/*
 * Holds the notification center's list and overlay state in a StateFlow that the fragment
 * collects. onResume fetches from NotificationRepository: on success it replaces the list and
 * clears the overlay, and on error it keeps the old list and raises an alert with the error
 * description. Tapping an unread item marks it read in the state at once, then informs the
 * repository in the background. Back and settings go through the Navigator.
 */
package com.jalverel.helpontour.presentation.features.main.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.configuration.notificationCenter.toUI
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.notification.NotificationDomain
import com.jalverel.helpontour.domain.notification.NotificationRepository
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.notifications.model.NotificationCenterUIState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationCenterViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val navigator: Navigator
) : ViewModel() {

    /**
     * Built once from the app UI config. The fragment reads it for row styling and the spinner
     * color.
     */
    val configuration = AppConfig.uiConfig.notificationCenter.toUI()

    /**
     * The initial state is Loading with an empty list, so the spinner shows until the first fetch
     * answers.
     */
    private val _uiState = MutableStateFlow(NotificationCenterUIState())
    val uiState: StateFlow<NotificationCenterUIState> = _uiState

    /**
     * Loads the notifications again on every resume, so one read elsewhere shows as read here.
     */
    fun onResume() {
        viewModelScope.launch {
            _uiState.update {
                // On error the list keeps what it held, so a failed reload leaves the earlier
                // items visible under the alert.
                when (val response = notificationRepository.getNotifications()) {
                    is DomainResponse.Success -> it.copy(notifications = response.response, uiState = UiState.None)
                    is DomainResponse.Error -> it.copy(uiState = UiState.ShowAlert(response.error.description))
                }
            }
        }
    }

    /**
     * The notification counts as read once opened; the screen opens its target.
     */
    fun onNotificationClick(notification: NotificationDomain) {
        // Already-read items skip both the local change and the server call, so repeated taps on
        // them send nothing.
        if (notification.isRead) return
        _uiState.update { state ->
            state.copy(notifications = state.notifications.map { if (it.id == notification.id) it.copy(isRead = true) else it })
        }
        // The local change above does not wait for this call and ignores its result, so the item
        // shows as read even if the call fails, until the next resume reloads the list.
        viewModelScope.launch { notificationRepository.markAsRead(notification.id) }
    }

    fun onAlertClosed() = _uiState.update { it.copy(uiState = UiState.None) }

    fun onBackClick() = navigator.navigate(NavigationCommand.Back)

    fun onSettingsClick() = navigator.navigate(NavigationCommand.ToDestination(R.id.notificationsSettingsFragment))
}
