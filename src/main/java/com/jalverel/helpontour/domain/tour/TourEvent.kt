package com.jalverel.helpontour.domain.tour

import java.util.Date

/**
 * An event of the tour as the tour event screen shows it; codeClaimed tells whether the user has
 * already claimed the code given out at the event.
 */
data class TourEvent(
    val id: String,
    val venue: String,
    val address: String,
    val date: Date?,
    val information: String,
    val codeClaimed: Boolean
)
