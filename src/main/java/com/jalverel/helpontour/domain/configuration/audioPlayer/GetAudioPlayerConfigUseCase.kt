package com.jalverel.helpontour.domain.configuration.audioPlayer

/**
 * Supplies the audio player screen's appearance and the support email shown in its errors.
 */
interface GetAudioPlayerConfigUseCase {
    operator fun invoke(): AudioPlayerConfigUI
}
