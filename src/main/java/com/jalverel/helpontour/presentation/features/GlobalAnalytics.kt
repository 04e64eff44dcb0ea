package com.jalverel.helpontour.presentation.features

import com.jalverel.helpontour.core.logging.AnalyticsError
import com.jalverel.helpontour.core.logging.AnalyticsSection
import com.jalverel.helpontour.core.logging.AnalyticsSubsection

/**
 * Events of the parts of the app that belong to no single screen.
 */
object GlobalAnalytics : AnalyticsSection("global") {

    object WaitingRoom : AnalyticsSubsection("waiting_room") {

        data class ErrorRefreshingWaitingRoomStatus(override val message: String) : AnalyticsError(
            GlobalAnalytics.section,
            WaitingRoom.subsection,
            "error_refreshing_waiting_room_status",
            message
        )
    }
}
