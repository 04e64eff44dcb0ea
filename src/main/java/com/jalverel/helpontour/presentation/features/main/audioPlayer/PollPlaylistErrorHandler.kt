package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlinx.coroutines.flow.update

internal class PollPlaylistErrorHandler(private val viewModel: AudioPlayerViewModel): (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        // Only isLoading is cleared and isRefreshing is left as it is; the alert resumes
        // playback rather than repeating a load.
        viewModel._uiState.update { it.copy(isLoading = false, viewAlert = ViewAlert.Message.Generic(
            primaryAction = AudioPlayerViewAction.Resume,
            message = UIText.StringResource(R.string.audio_player_timeout_error)
        )) }
    }
}
