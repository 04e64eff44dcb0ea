/*
 * Hilt module that supplies NotificationRepository to ViewModels.
 */
package com.jalverel.helpontour.data.notification

import com.jalverel.helpontour.domain.notification.NotificationRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object NotificationDataModule {

    /**
     * Unscoped, so each injection builds a new NotificationRepositoryImpl, which has no
     * dependencies.
     */
    @Provides
    fun providesNotificationRepository(): NotificationRepository = NotificationRepositoryImpl()
}
