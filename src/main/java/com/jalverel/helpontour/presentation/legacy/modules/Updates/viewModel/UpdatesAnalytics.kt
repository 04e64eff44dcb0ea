package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import com.jalverel.helpontour.core.logging.AnalyticsError

/**
 * Error events of the feeds, by feed ("updates" or "board").
 */
class UpdatesAnalytics {
    class ErrorLoadingSections(section: String, override val message: String?) :
        AnalyticsError(section, "feed", "error_loading_sections", message)

    class ErrorLoadingPosts(section: String, override val message: String?) :
        AnalyticsError(section, "feed", "error_loading_posts", message)
}
