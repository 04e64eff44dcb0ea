package com.jalverel.helpontour.domain.notificationsSettings

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse

/**
 * The signed-in user's notification settings, kept by the server; an update answers the settings
 * now in force.
 */
interface NotificationsSettingsRepository {
    suspend fun get(): DomainResponse<NotificationsSettings, ApiError>

    suspend fun update(settings: NotificationsSettings): DomainResponse<NotificationsSettings, ApiError>
}
