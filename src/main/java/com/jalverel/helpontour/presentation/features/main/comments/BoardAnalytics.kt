/*
 * Defines the board's analytics error events, grouped by page; each event carries fixed board,
 * page and event names plus a message.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import com.jalverel.helpontour.core.logging.AnalyticsError

/**
 * Error events of the community board.
 */
class BoardAnalytics {
    class BoardFeedPage {
        class ErrorCreatingPost(override val message: String?) :
            AnalyticsError("board", "feed_page", "error_creating_post", message)
    }
}
