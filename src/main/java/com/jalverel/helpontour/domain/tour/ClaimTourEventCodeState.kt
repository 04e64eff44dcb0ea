package com.jalverel.helpontour.domain.tour

/**
 * The result of claiming an event's code: the server's message for the user.
 */
data class ClaimTourEventCodeState(val message: String)
