package com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions

/**
 * What the screens ask the audio player service to do.
 */
sealed class AudioPlayerServiceAction {
    data object Stop : AudioPlayerServiceAction()
}
