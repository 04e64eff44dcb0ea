/*
 * Defines the analytics error events of the user's private profile page. Each event is an
 * AnalyticsError built from four values: the section name of ProfileAnalytics, the subsection name
 * of PrivatePage, a fixed snake_case event name and the message it is given. Adding an event means
 * adding another data class with the same first two arguments and a new event name.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import com.jalverel.helpontour.core.logging.AnalyticsError
import com.jalverel.helpontour.core.logging.AnalyticsSection
import com.jalverel.helpontour.core.logging.AnalyticsSubsection

/**
 * Error events of the user's own profile: the "profile" section, "private" subsection.
 */
object ProfileAnalytics : AnalyticsSection("profile") {
    object PrivatePage : AnalyticsSubsection("private") {
        data class ErrorLoadingUserInfo(override val message: String) : AnalyticsError(ProfileAnalytics.section, PrivatePage.subsection, "error_loading_user_info", message)
        data class ErrorLoadingAchievements(override val message: String) : AnalyticsError(ProfileAnalytics.section, PrivatePage.subsection, "error_loading_achievements", message)
        data class ErrorLoadingBalance(override val message: String) : AnalyticsError(ProfileAnalytics.section, PrivatePage.subsection, "error_loading_balance", message)
        data class ErrorUpdatingUser(override val message: String) : AnalyticsError(ProfileAnalytics.section, PrivatePage.subsection, "error_updating_user", message)
        data class ErrorUploadingAvatar(override val message: String) : AnalyticsError(ProfileAnalytics.section, PrivatePage.subsection, "error_uploading_avatar", message)
    }
}
