package com.jalverel.helpontour.domain.notification

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse

/**
 * The signed-in user's notifications, newest first, and their read state, kept by the server.
 */
interface NotificationRepository {
    suspend fun getNotifications(): DomainResponse<List<NotificationDomain>, ApiError>

    suspend fun markAsRead(id: Int): CompleteResponse<ApiError>
}
