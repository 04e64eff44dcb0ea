/*
 * Hilt module that supplies the notification settings repository to ViewModels. The repository is
 * built on the injected LocalPreferencesDataSource, which provides the user id that its requests
 * put in the path.
 */
package com.jalverel.helpontour.data.notificationsSettings

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettingsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object NotificationsSettingsDataModule {

    /**
     * Unscoped, so each injection builds a new repository around the shared data source.
     */
    @Provides
    fun providesNotificationsSettingsRepository(localPreferencesDataSource: LocalPreferencesDataSource): NotificationsSettingsRepository =
        NotificationsSettingsRepositoryImpl(localPreferencesDataSource)
}
