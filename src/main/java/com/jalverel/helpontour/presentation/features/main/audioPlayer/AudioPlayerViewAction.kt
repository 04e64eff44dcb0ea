package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.presentation.core.ViewAction

/**
 * What the audio player screen, its toolbar and its alerts hand to AudioPlayerViewModel.
 */
sealed class AudioPlayerViewAction : ViewAction {
    data object Resume : AudioPlayerViewAction()
    data object LoadAlbum : AudioPlayerViewAction()
    data class AudioItemClick(val trackIndex: Int) : AudioPlayerViewAction()
    data object DismissAlert : AudioPlayerViewAction()
    data object PollStatusDismissAlert : AudioPlayerViewAction()
    data object Refresh : AudioPlayerViewAction()
    data object Purchase : AudioPlayerViewAction()
    data object PauseClick : AudioPlayerViewAction()
    data object PlayClick : AudioPlayerViewAction()
    data class SeekTo(val position: Long) : AudioPlayerViewAction()
    data object SkipNextClick : AudioPlayerViewAction()
    data object SkipPreviousClick : AudioPlayerViewAction()
    /** The membership purchase page was closed, after showing its thank-you page or not. */
    data class WebPurchaseClosed(val thankYouPageShown: Boolean) : AudioPlayerViewAction()
    data object RefreshAudioPlayer : AudioPlayerViewAction()
    /** The position slider is dragged to value (milliseconds). */
    data class TrackPositionChange(val value: Float) : AudioPlayerViewAction()
    data object Signup : AudioPlayerViewAction()
    data object OpenMenuClick : AudioPlayerViewAction()
    data object OpenProfileClick : AudioPlayerViewAction()
    data object BackClick : AudioPlayerViewAction()
}
