package com.jalverel.helpontour.core.logging

/**
 * Analytics events are grouped by section and subsection; each screen declares its own objects
 * and error events on these bases.
 */
open class AnalyticsSection(val section: String)

open class AnalyticsSubsection(val subsection: String)

open class AnalyticsError(
    val section: String,
    val subsection: String,
    val event: String,
    open val message: String?
)
