/*
 * Hilt module in the ViewModel component that wires the fan livestream data layer. It binds the
 * repository interface to its implementation, builds the local stream data source from a
 * DeviceDiscovery on the application context plus the logging use case, and supplies the API
 * implementation.
 */
package com.jalverel.helpontour.data.fanlivestream

import android.content.Context
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.fanlivestream.datasource.LocalStreamDataSource
import com.jalverel.helpontour.data.fanlivestream.datasource.LocalStreamDataSourceImpl
import com.jalverel.helpontour.domain.fanlivestream.FanLiveStreamRepository
import com.amazonaws.ivs.broadcast.DeviceDiscovery
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
abstract class FanLiveStreamDataModule {
    @Binds
    abstract fun providesFanLiveStreamRepository(
        fanLiveStreamRepositoryImpl: FanLiveStreamRepositoryImpl
    ) : FanLiveStreamRepository

    companion object {

        @Provides
        fun providesLocalStreamDataSource(
            @ApplicationContext context: Context,
            handleLoggingUseCase: HandleLoggingUseCase
        ): LocalStreamDataSource {
            // The provider has no scope annotation, so each injection builds a new data source
            // with its own DeviceDiscovery.
            return LocalStreamDataSourceImpl(DeviceDiscovery(context), handleLoggingUseCase)
        }

        @Provides
        fun providesFanLivestreamApi(
        ): FanLivestreamApi {
            return FanLivestreamApiImpl()
        }
    }
}
