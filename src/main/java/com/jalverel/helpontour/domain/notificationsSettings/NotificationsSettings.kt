package com.jalverel.helpontour.domain.notificationsSettings

/**
 * Which pushes the user wants: activity (likes, comments) on the user's own posts.
 */
data class NotificationsSettings(
    val ownPostsActivityEnabled: Boolean
)
