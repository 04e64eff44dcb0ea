/*
 * Hilt module that creates one app-wide UserRepositoryImpl from a new UserApiImpl and the injected
 * LocalPreferencesDataSource.
 */
package com.jalverel.helpontour.data.user

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.domain.user.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object UserDataModule {

    /**
     * Singleton, so the UserApiImpl made here is created once and used by the only repository
     * instance.
     */
    @Provides
    @Singleton
    fun providesUserRepository(
        localPreferencesDataSource: LocalPreferencesDataSource
    ): UserRepository = UserRepositoryImpl(
        userApi = UserApiImpl(),
        localPreferencesDataSource = localPreferencesDataSource
    )
}
