/*
 * Loads and updates the user's notification settings and exposes them, together with the screen's
 * fixed styling, in one StateFlow. executeAction routes each action. Resume and the switch both go
 * through request, which shows Loading, runs the repository call, and then either stores the
 * server's settings or passes the error to the base class's handleError. Resume is also wrapped in
 * the base class's handleAfterNavigationViewAction. Closing the alert and going back change only
 * the overlay or the navigation.
 */
package com.jalverel.helpontour.presentation.features.main.notificationsSettings

import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.configuration.notificationsSettings.NotificationsSettingsConfigUI
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettings
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettingsRepository
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.model.NotificationsSettingsAlert
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.model.NotificationsSettingsUIState
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsSettingsViewModel @Inject constructor(
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    private val navigator: Navigator,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<NotificationsSettingsViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    /**
     * Computed once at construction from the shared artist config and App.context strings, then
     * copied into the initial state. Later config changes reach this screen only through a new
     * view model.
     */
    val configuration = ArtistConfig.shared.let { config ->
        NotificationsSettingsConfigUI(
            toolbarConfig = HelpOnTourToolbarConfig.Title(App.context.getString(R.string.notifications_settings_title), config.navigationTitle.oneLine.title.toUI()),
            backgroundColor = config.primaryBgColor.toColorComposable(),
            progressColor = config.primaryTextColor.toColorComposable(),
            textLabelParamsUI = config.navigationTitle.twoLines.lines.secondLine.toUI()
        )
    }

    /**
     * Starts with no settings and in Loading, so the spinner shows before the first Resume
     * answers.
     */
    private val _notificationsSettingsUIState = MutableStateFlow(NotificationsSettingsUIState(configuration))
    val notificationsSettingsUIState: StateFlow<NotificationsSettingsUIState> = _notificationsSettingsUIState

    override fun executeAction(viewAction: NotificationsSettingsViewAction) {
        when (viewAction) {
            NotificationsSettingsViewAction.Resume -> handleAfterNavigationViewAction {
                // The action is passed on to request, and from there to handleError when the fetch
                // fails.
                request(viewAction) { notificationsSettingsRepository.get() }
            }
            is NotificationsSettingsViewAction.UpdateOwnPostsActivity -> request(viewAction) {
                // Only ownPostsActivityEnabled is sent. The switch shows the new value only once
                // the server's answer comes back through request.
                notificationsSettingsRepository.update(NotificationsSettings(ownPostsActivityEnabled = viewAction.isEnabled))
            }
            // Only the overlay is cleared; the settings stay as last loaded.
            NotificationsSettingsViewAction.AlertClosed -> _notificationsSettingsUIState.update { it.copy(uiState = UiState.None) }
            NotificationsSettingsViewAction.BackClicked -> navigator.navigate(NavigationCommand.Back)
        }
    }

    /**
     * The settings shown are the server's answer, so a failed update leaves the switch as it was.
     */
    private fun request(viewAction: NotificationsSettingsViewAction, call: suspend () -> DomainResponse<NotificationsSettings, ApiError>) {
        // Loading is set before the launch, so the overlay is up as soon as the action is handled.
        // This method does not block a second action while a request is running; that action
        // simply starts another call.
        _notificationsSettingsUIState.update { it.copy(uiState = UiState.Loading) }
        viewModelScope.launch {
            // The call runs in viewModelScope, so it is cancelled with the view model and writes
            // no state after that.
            when (val response = call()) {
                is DomainResponse.Success -> _notificationsSettingsUIState.update {
                    // A success replaces the whole settings object with the server's answer; for
                    // example, update(true) answered with false leaves the switch off.
                    it.copy(notificationsSettings = response.response, uiState = UiState.None)
                }
                is DomainResponse.Error -> handleError(response.error, viewAction) { error ->
                    _notificationsSettingsUIState.update {
                        // When the base class calls this lambda, the alert shows the error's
                        // description, and the settings already shown stay as they were.
                        it.copy(uiState = UiState.ShowAlert(NotificationsSettingsAlert.Message(error.description)))
                    }
                }
            }
        }
    }
}
