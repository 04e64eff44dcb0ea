package com.jalverel.helpontour.Data

/**
 * The notification center's stored state, kept as strings whose format is up to its users.
 */
interface NotificationsPreferencesRepositoryInterface {
    var notifications: String?
    var readNotificationIds: String?
    var notificationsDateSinceLookForUnreadNotifications: String?
}
