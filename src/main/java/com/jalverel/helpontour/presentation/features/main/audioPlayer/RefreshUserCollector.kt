/*
 * Reacts to refreshing the current user. A subscriber goes on to load albums with the same
 * viewAction, while a non-subscriber only has the loading flags cleared, since no albums are
 * requested. A failed refresh is logged and routed through the view model's error handling, whose
 * fallback is a generic alert with the error description and no retry action. Other response
 * variants are ignored.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RefreshUserCollector(
    private val viewModel: AudioPlayerViewModel,
    private val viewAction: AudioPlayerViewAction
) : FlowCollector<CompleteResponse<ApiError>> {
    override suspend fun emit(value: CompleteResponse<ApiError>) {
        when (value) {
            is CompleteResponse.Success -> {
                // Only subscribers get albums; viewAction is passed on so that later retries
                // repeat this same action.
                if (viewModel.isSubscriberUserUseCase()) {
                    viewModel.loadAlbums(viewAction)
                } else {
                    viewModel._uiState.update {
                        it.copy(isLoading = false, isRefreshing = false)
                    }
                }
            }

            is CompleteResponse.Error -> {
                val error = value.error
                val description = error.description
                viewModel.handleLoggingUseCase.log(description, AudioPlayerAnalytics.AudioList.ErrorRefreshingUser(description), error.throwable)
                viewModel.handleError(error, viewAction) {
                    viewModel._uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            viewAlert = ViewAlert.Message.Generic(
                                message = UIText.DynamicString(description)
                            )
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}
