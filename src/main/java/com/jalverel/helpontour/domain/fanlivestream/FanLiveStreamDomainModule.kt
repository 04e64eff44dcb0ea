/*
 * Hilt module installed in the ViewModel component that binds the leave-livestream use case and
 * the stage manager interfaces to their implementations, so ViewModels can inject them.
 */
package com.jalverel.helpontour.domain.fanlivestream

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
abstract class FanLiveStreamDomainModule {
    @Binds
    abstract fun providesLeaveLivestreamUseCase(leaveLivestreamUseCaseImpl: LeaveLivestreamUseCaseImpl): LeaveLivestreamUseCase

    @Binds
    abstract fun bindIVSStageManager(ivsStageManagerImpl: IVSStageManagerImpl): IVSStageManager

}
