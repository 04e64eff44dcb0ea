/*
 * Tells Hilt to supply ConfigurationRepositoryImpl, built through its @Inject constructor,
 * wherever the app asks for a ConfigurationRepository.
 */
package com.jalverel.helpontour.data.configuration

import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ConfigurationDataModule {

    @Binds
    abstract fun bindConfigurationRepository(
        repository: ConfigurationRepositoryImpl
    ): ConfigurationRepository
}
