package com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hands the screens' actions to the audio player service, which collects [actions] while it
 * runs; with no service running there is nothing to act on and the action is dropped.
 */
class AudioPlayerServiceActionsHandlerUseCase @Inject constructor() {

    operator fun invoke(action: AudioPlayerServiceAction) {
        _actions.tryEmit(action)
    }

    companion object {
        private val _actions = MutableSharedFlow<AudioPlayerServiceAction>(extraBufferCapacity = 16)
        val actions: SharedFlow<AudioPlayerServiceAction> = _actions
    }
}
