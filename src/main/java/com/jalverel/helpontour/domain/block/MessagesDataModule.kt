package com.jalverel.helpontour.domain.block

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * The block use cases (the Hilt component lists this module of domain.block under this name).
 */
@Module
@InstallIn(ViewModelComponent::class)
object MessagesDataModule {

    @Provides
    fun providesBlockUserUseCase(blockRepository: BlockRepository): BlockUserUseCase =
        BlockUserUseCaseImpl(blockRepository = blockRepository)
}
