/*
 * Hilt module that binds LikeRepository for ViewModel-scoped injection.
 */
package com.jalverel.helpontour.data.like

import com.jalverel.helpontour.domain.like.LikeRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object LikeDataModule {

    /**
     * Carries no scope annotation, so each injection gets a new LikeRepositoryImpl.
     */
    @Provides
    fun providesLikeRepository(): LikeRepository = LikeRepositoryImpl()
}
