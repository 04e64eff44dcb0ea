package com.jalverel.helpontour.core.services.audioPlayer

import com.jalverel.helpontour.core.services.audioPlayer.notification.AudioPlayerNotification
import com.jalverel.helpontour.core.services.audioPlayer.notification.AudioPlayerNotificationImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The service component has no modules of its own: the audio player service's bindings are here.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AudioPlayerServiceModule {

    @Binds
    abstract fun bindAudioPlayerNotification(notification: AudioPlayerNotificationImpl): AudioPlayerNotification
}
