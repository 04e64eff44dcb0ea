/*
 * Handles each waiting room status response by writing into the view model's shared state and
 * deciding the next step. A success that still requires waiting replaces the shown info and passes
 * the response's refresh interval to getWaitingRoomInfo. A success without waiting navigates back.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.waitingRoom.WaitingRoomInfo
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.features.GlobalAnalytics
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import kotlinx.coroutines.flow.FlowCollector

class WaitingRoomInfoCollector(
    private val viewModel: WaitingRoomViewModel
) : FlowCollector<DomainResponse<WaitingRoomInfo, ApiError>> {
    override suspend fun emit(value: DomainResponse<WaitingRoomInfo, ApiError>) {
        when (value) {
            is DomainResponse.Success -> {
                if(value.response.hasToWait) {
                    // copy keeps alert and every other field; only info is replaced.
                    viewModel._uiState.value = viewModel._uiState.value.copy(
                        info = value.response.message
                    )
                    viewModel.getWaitingRoomInfo(value.response.refreshIntervalSeconds)
                } else {
                    // No longer has to wait, leave the waiting room
                    viewModel.navigator.navigate(NavigationCommand.Back)
                }
            }
            is DomainResponse.Error -> {
                val description = value.error.description
                // The same description serves as the log message, the analytics event payload and
                // the alert text.
                viewModel.handleLoggingUseCase.log(
                    description,
                    GlobalAnalytics.WaitingRoom.ErrorRefreshingWaitingRoomStatus(description),
                    value.error.throwable,
                )
                // This branch sets an alert but does not call getWaitingRoomInfo, unlike the
                // waiting success case.
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    alert = ViewAlert.Message.Generic(message = UIText.DynamicString(description))
                )
            }
        }
    }
}
