/*
 * Defines the analytics error events for the livestream section, grouped into a viewer subsection
 * and a fan-participant subsection. Each error is a data class that passes four arguments to
 * AnalyticsError: the section of the outer object, the subsection of its enclosing object, a fixed
 * event key and a message supplied by the caller. Reporting code therefore supplies only the
 * message text. Because they are data classes, two errors of the same type with equal messages
 * compare equal.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import com.jalverel.helpontour.core.logging.AnalyticsError
import com.jalverel.helpontour.core.logging.AnalyticsSection
import com.jalverel.helpontour.core.logging.AnalyticsSubsection

object LivestreamAnalytics : AnalyticsSection("livestream") {

    /**
     * Subsection for viewer-page failures; every error nested here passes ViewerPage.subsection as
     * its second argument.
     */
    object ViewerPage : AnalyticsSubsection("viewer") {

        /**
         * The message is overridden as a constructor property, so each instance carries its own
         * detail text while the event key stays fixed for the class.
         */
        data class ErrorGettingCurrentLivestreamState(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_getting_current_livestream_state",
            message
        )

        data class ErrorGettingCurrentJoinRequest(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_getting_current_join_request",
            message
        )

        data class ErrorGettingParticipantInfo(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_getting_participant_info",
            message
        )

        data class ErrorLoadingMessages(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_loading_messages",
            message
        )

        /**
         * This declaration is written on one line but passes the same four arguments, in the same
         * order, as the multi-line declarations above.
         */
        data class ErrorRequestingJoinLivestream(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, ViewerPage.subsection, "error_requesting_join_livestream", message
        )

        data class ErrorCancelingJoinLivestreamRequest(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, ViewerPage.subsection, "error_canceling_join_livestream_request", message
        )

        /**
         * Uses the same "error_sending_message" key as FanParticipantPage.ErrorSendingMessage, so
         * only the subsection argument tells the two events apart.
         */
        data class ErrorSendingMessage(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_sending_message",
            message
        )

        data class ErrorLeavingLivestream(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section,
            ViewerPage.subsection,
            "error_leaving_livestream",
            message
        )
    }

    /**
     * Subsection for failures while a fan takes part on stage, covering camera, microphone, stage
     * rendering, messaging and stage connection errors.
     */
    object FanParticipantPage : AnalyticsSubsection("fan_participant") {
        data class ErrorAccessingCamera(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, FanParticipantPage.subsection, "error_accessing_camera", message
        )

        data class ErrorAccessingMic(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, FanParticipantPage.subsection, "error_accessing_mic", message
        )

        data class ErrorRenderingStage(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, FanParticipantPage.subsection, "error_rendering_stage", message
        )

        data class ErrorSendingMessage(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, FanParticipantPage.subsection, "error_sending_message", message
        )

        data class ErrorConnectingToStage(override val message: String) : AnalyticsError(
            LivestreamAnalytics.section, FanParticipantPage.subsection, "error_connecting_to_stage", message
        )
    }
}
