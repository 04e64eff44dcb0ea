/*
 * Holds the profile screen's state and its one-time navigation events. The state flow starts from
 * the profile configuration, which is read once at construction. Navigation goes out separately
 * through a SingleLiveEvent. executeAction maps incoming actions to navigation. The server-busy
 * error use case and the pending action repository are passed straight to the base class and not
 * used here.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import androidx.lifecycle.LiveData
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProfileViewModel @Inject constructor(
    getProfileConfigUseCase: GetProfileConfigUseCase,
    handleWaitingRoomUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<ProfileViewAction>(handleWaitingRoomUseCase, pendingActionRepository) {
    /**
     * The config use case is called only once, here. The state keeps that result until a new state
     * is set, and every other field starts at its default.
     */
    private val _uiState = MutableStateFlow(ProfileViewState(configUI = getProfileConfigUseCase()))
    val uiState: StateFlow<ProfileViewState> = _uiState

    /**
     * Navigation is kept out of the state flow and exposed below as read-only LiveData.
     */
    private val _navigatorLegacy = SingleLiveEvent<ProfileNavigation>()
    val navigatorLegacy: LiveData<ProfileNavigation> = _navigatorLegacy

    override fun executeAction(viewAction: ProfileViewAction) {
        when (viewAction) {
            // Only this branch has an effect: any other action falls to else and changes nothing.
            // Setting LiveData.value directly requires the call to be made on the main thread.
            ProfileViewAction.OnAvatarClick -> _navigatorLegacy.value = ProfileNavigation.GoToImagePicker

            else -> Unit
        }
    }
}
