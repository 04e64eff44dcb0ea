/*
 * Handles the result of fetching one album with its tracks. An album with tracks is handed to the
 * player service as a playlist. An album with no tracks is logged and shown with loading cleared.
 * A failure is logged and passed to the view model's error handling, with a retry alert as the
 * fallback. Other response variants are ignored.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.core.ViewButton
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadAlbumCollector(
    private val viewModel: AudioPlayerViewModel,
    private val viewAction: AudioPlayerViewAction
) : FlowCollector<DomainResponse<Album, ApiError>> {
    override suspend fun emit(value: DomainResponse<Album, ApiError>) {
        when (value) {
            is DomainResponse.Success -> {
                val album = value.response
                // An empty track list has nothing to play, so the album only goes into state for
                // display, and loading stops here.
                if (album.tracks.isEmpty()) {
                    viewModel.handleLoggingUseCase.log(analyticsType = AudioPlayerAnalytics.AudioList.ErrorTracksNotFound)
                    viewModel._uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, album = album)
                    }
                } else {
                    // The service takes over from here; this branch leaves isLoading and
                    // isRefreshing as they are.
                    viewModel.audioPlayerServiceActionsHandlerUseCase(AudioPlayerServiceAction.LoadPlaylist(album))
                }
            }

            is DomainResponse.Error -> {
                val error = value.error
                val description = error.description
                viewModel.handleLoggingUseCase.log(description, AudioPlayerAnalytics.AudioList.ErrorGettingAudioList(description), error.throwable)
                // The lambda is the fallback alert, and handleError decides whether it runs. Its
                // retry button carries the same viewAction, so tapping it repeats the request that
                // failed; the OK button has no action.
                viewModel.handleError(value.error, viewAction) {
                    viewModel._uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            viewAlert = ViewAlert.Message.Custom(
                                message = UIText.DynamicString(description),
                                primaryAction = ViewButton(UIText.StringResource(R.string.notification_alert_try_again_btn), viewAction),
                                secondaryAction = ViewButton(UIText.StringResource(R.string.ok))
                            )
                        )
                    }
                }
            }

            else -> Unit
        }
    }
}
