/*
 * Reads the repository's state once; the snapshot does not follow later changes, unlike the flow.
 */
package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerState
import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerStateRepository
import javax.inject.Inject

class GetAudioPlayerStateValueUseCase @Inject constructor(
    private val audioPlayerStateRepository: AudioPlayerStateRepository
) {
    operator fun invoke(): AudioPlayerState = audioPlayerStateRepository.state.value
}
