package com.jalverel.helpontour.core.services.audioPlayer.state

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the audio player service plays, for the screens and the notification: the service writes
 * it, the others read it.
 */
@Singleton
class AudioPlayerStateRepository @Inject constructor() {
    val state = MutableStateFlow(AudioPlayerState())
}
