/*
 * Supplies ViewModels with an AlbumRepository backed by a new AlbumApiImpl. The provider has no
 * scope, so each injection builds new instances.
 */
package com.jalverel.helpontour.data.album

import com.jalverel.helpontour.domain.audioPlayer.album.AlbumRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object AlbumDataModule {

    @Provides
    fun providesAlbumRepository(): AlbumRepository = AlbumRepositoryImpl(AlbumApiImpl())
}
