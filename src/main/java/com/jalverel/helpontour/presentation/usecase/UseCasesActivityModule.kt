/*
 * Tells Hilt how to build the permission-request use case for activity-scoped injection, passing
 * the shared resources provider into the PermissionX-backed implementation.
 */
package com.jalverel.helpontour.presentation.usecase

import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object UseCasesActivityModule {

    /**
     * With no scope annotation, every injection site receives a new instance.
     */
    @Provides
    fun provideAskForPermissionUseCase(
        resourcesProvider: ResourcesProvider
    ): AskForPermissionsUseCase = AskForPermissionsUseCaseImpl(
        resourcesProvider
    )
}
