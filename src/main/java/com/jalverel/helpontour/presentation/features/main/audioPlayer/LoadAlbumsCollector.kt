/*
 * Handles the result of listing albums without their tracks and picks which album to load next.
 * Only the first album of a non-empty list is fetched. An empty list is logged and shown as a
 * generic alert with a retry. A failed request is logged and routed through the view model's error
 * handling. Other response variants change nothing.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.audioPlayer.album.AlbumWithoutTracks
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.core.ViewButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadAlbumsCollector(
    private val viewModel: AudioPlayerViewModel,
    private val viewAction: AudioPlayerViewAction
) : FlowCollector<DomainResponse<List<AlbumWithoutTracks>, ApiError>> {
    override suspend fun emit(value: DomainResponse<List<AlbumWithoutTracks>, ApiError>) {
        when (value) {
            is DomainResponse.Success -> {
                val albums = value.response
                // No albums at all is treated as an error, not an empty screen: loading stops and
                // the message includes the support email from the audio player config.
                if (albums.isEmpty()) {
                    viewModel.handleLoggingUseCase.log(analyticsType = AudioPlayerAnalytics.AudioList.ErrorAlbumsNotFound)
                    viewModel._uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            viewAlert = ViewAlert.Message.Generic(
                                actionTitle = UIText.StringResource(R.string.notification_alert_try_again_btn),
                                primaryAction = viewAction,
                                message = UIText.StringResource(R.string.api_unknown_error, listOf(viewModel.getAudioPlayerConfigUseCase().supportEmail)),
                            )
                        )
                    }
                } else {
                    // Only the head of the list is used: for albums with ids 7 and 9, loadAlbum
                    // receives 7 and the rest are ignored. Loading flags are not cleared on this
                    // path.
                    viewModel.loadAlbum(albums.first().id, viewAction)
                }
            }

            is DomainResponse.Error -> {
                val error = value.error
                val description = error.description
                viewModel.handleLoggingUseCase.log(description, AudioPlayerAnalytics.AudioList.ErrorGettingAlbums(description), error.throwable)
                // The fallback alert shows the raw error description, a retry that re-dispatches
                // viewAction, and a plain OK button.
                viewModel.handleError(value.error, viewAction) {
                    // MutableStateFlow.update may rerun this lambda if another writer races it, so
                    // the lambda only builds a copy and has no side effects.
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
