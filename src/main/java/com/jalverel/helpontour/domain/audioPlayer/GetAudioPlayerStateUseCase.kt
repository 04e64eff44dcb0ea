package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerState
import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerStateRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * The audio player's state as it changes, starting with the current one.
 */
class GetAudioPlayerStateUseCase @Inject constructor(
    private val audioPlayerStateRepository: AudioPlayerStateRepository
) {
    operator fun invoke(): Flow<AudioPlayerState> = audioPlayerStateRepository.state
}
