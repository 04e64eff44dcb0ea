/*
 * Gives ViewModels a BlockRepository. The provider has no scope, so each injection gets its own
 * BlockRepositoryImpl.
 */
package com.jalverel.helpontour.data.block

import com.jalverel.helpontour.domain.block.BlockRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object BlockDataModule {

    @Provides
    fun providesBlockRepository(): BlockRepository = BlockRepositoryImpl()
}
