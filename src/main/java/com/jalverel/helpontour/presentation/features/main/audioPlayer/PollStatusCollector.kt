package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Handles the end of the polling after a purchase: a subscriber goes on to load the albums; a
 * failure or a timeout shows the timeout alert through PollPlaylistErrorHandler.
 */
internal class PollStatusCollector(
    private val viewModel: AudioPlayerViewModel,
    private val viewAction: AudioPlayerViewAction
) : FlowCollector<CompleteResponse<ApiError>> {
    override suspend fun emit(value: CompleteResponse<ApiError>) {
        when (value) {
            is CompleteResponse.Success -> {
                viewModel._uiState.update { it.copy(isSubscribed = true) }
                viewModel.loadAlbums(viewAction)
            }

            is CompleteResponse.Error -> {
                val error = value.error
                viewModel.handleLoggingUseCase.log(error.description, AudioPlayerAnalytics.AudioList.ErrorPollingPlaylistStatus(error.description), error.throwable)
                viewModel.handleError(error, viewAction, PollPlaylistErrorHandler(viewModel))
            }
        }
    }
}
