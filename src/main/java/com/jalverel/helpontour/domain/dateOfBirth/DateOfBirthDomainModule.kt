/*
 * Gives Hilt the UpdateDateOfBirthUseCase for ViewModels, built from the injected UserRepository.
 * The provider is unscoped, so each injection gets a new instance.
 */
package com.jalverel.helpontour.domain.dateOfBirth

import com.jalverel.helpontour.domain.user.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object DateOfBirthDomainModule {

    @Provides
    fun providesUpdateDateOfBirthUseCase(userRepository: UserRepository): UpdateDateOfBirthUseCase =
        UpdateDateOfBirthUseCase(userRepository)
}
