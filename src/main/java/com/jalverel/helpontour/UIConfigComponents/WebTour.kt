package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * The tour dates as a web page.
 */
@Serializable
class WebTour(
    val url: String
)
