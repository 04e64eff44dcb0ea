package com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions

import android.content.Context
import android.content.Intent
import com.jalverel.helpontour.core.services.audioPlayer.AudioPlayerService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hands the screens' actions to the audio player service, which collects [actions] while it
 * runs. A playlist starts the service, which takes it on start (the last action is replayed);
 * with no service running any other action has nothing to act on and is dropped.
 */
class AudioPlayerServiceActionsHandlerUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {

    operator fun invoke(action: AudioPlayerServiceAction) {
        if (_actions.subscriptionCount.value == 0) {
            if (action !is AudioPlayerServiceAction.LoadPlaylist) return
            context.startService(Intent(context, AudioPlayerService::class.java))
        }
        _actions.tryEmit(action)
    }

    companion object {
        private val _actions = MutableSharedFlow<AudioPlayerServiceAction>(replay = 1, extraBufferCapacity = 16)
        val actions: SharedFlow<AudioPlayerServiceAction> = _actions
    }
}
