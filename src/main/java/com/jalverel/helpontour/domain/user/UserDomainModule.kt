/*
 * Provides the subscriber check and the user refresh to view models, both over the injected user
 * repository; neither provider is scoped, so each injection builds a new instance.
 */
package com.jalverel.helpontour.domain.user

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object UserDomainModule {

    @Provides
    fun providesIsSubscriberUserUseCase(
        userRepository: UserRepository
    ): IsSubscriberUserUseCase = IsSubscriberUserUseCaseImpl(userRepository = userRepository)

    @Provides
    fun providesRefreshUserUseCase(
        userRepository: UserRepository
    ): RefreshUserUseCase = RefreshUserUseCaseImpl(userRepository = userRepository)
}
