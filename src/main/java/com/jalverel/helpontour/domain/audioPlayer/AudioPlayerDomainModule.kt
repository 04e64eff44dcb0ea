/*
 * Supplies the album and subscriber-polling use cases to ViewModels. Each provider is unscoped, so
 * every injection builds a new wrapper around the repository. The implementations have no
 * injectable constructor, so they are built here.
 */
package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.domain.audioPlayer.album.AlbumRepository
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumUseCaseImpl
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumsUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.GetAlbumsUseCaseImpl
import com.jalverel.helpontour.domain.audioPlayer.album.PollSubscriberStatusUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.PollSubscriberStatusUseCaseImpl
import com.jalverel.helpontour.domain.user.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object AudioPlayerDomainModule {

    @Provides
    fun providesGetAlbumsUseCase(albumRepository: AlbumRepository): GetAlbumsUseCase = GetAlbumsUseCaseImpl(albumRepository)

    @Provides
    fun providesGetAlbumUseCase(albumRepository: AlbumRepository): GetAlbumUseCase = GetAlbumUseCaseImpl(albumRepository)

    /**
     * Depends on UserRepository, not AlbumRepository, since polling re-reads the user.
     */
    @Provides
    fun providesPollSubscriberStatusUseCase(userRepository: UserRepository): PollSubscriberStatusUseCase =
        PollSubscriberStatusUseCaseImpl(userRepository)
}
