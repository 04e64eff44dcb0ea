package com.jalverel.helpontour.presentation.features.waitingRoom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Asks the server while the screen is shown whether the user still has to wait, at the interval
 * the server gives; WaitingRoomInfoCollector takes each answer.
 */
@HiltViewModel
class WaitingRoomViewModel @Inject constructor(
    private val getWaitingRoomInfoUseCase: GetWaitingRoomInfoUseCase,
    internal val navigator: Navigator,
    internal val handleLoggingUseCase: HandleLoggingUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(WaitingRoomViewState())
    val uiState: StateFlow<WaitingRoomViewState> = _uiState

    private var pollingJob: Job? = null

    fun executeAction(viewAction: WaitingRoomViewAction) {
        when (viewAction) {
            // Showing the screen (again) asks at once; an alert left from a failed check goes.
            WaitingRoomViewAction.OnResume -> {
                _uiState.update { it.copy(alert = null) }
                getWaitingRoomInfo(0)
            }
            WaitingRoomViewAction.OnPause -> pollingJob?.cancel()
            // The user stays here until the server lets them in.
            WaitingRoomViewAction.OnBackPressed -> Unit
        }
    }

    fun getWaitingRoomInfo(intervalSeconds: Int) {
        pollingJob = viewModelScope.launch(dispatcherProvider.io) {
            delay(intervalSeconds * 1000L)
            getWaitingRoomInfoUseCase().collect(WaitingRoomInfoCollector(this@WaitingRoomViewModel))
        }
    }
}
