/*
 * Binds LikeUseCase to LikeUseCaseImpl for ViewModels, building a new instance for each injection
 * from the injected LikeRepository.
 */
package com.jalverel.helpontour.domain.like

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object LikeDomainModule {

    @Provides
    fun providesLikeUseCase(likeRepository: LikeRepository): LikeUseCase = LikeUseCaseImpl(likeRepository = likeRepository)
}
