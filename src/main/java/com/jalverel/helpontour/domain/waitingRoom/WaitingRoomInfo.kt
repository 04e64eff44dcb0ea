package com.jalverel.helpontour.domain.waitingRoom

/**
 * The server's answer while it is busy: whether the user has to wait, what to tell them and when
 * to ask again.
 */
data class WaitingRoomInfo(
    val hasToWait: Boolean,
    val message: String,
    val refreshIntervalSeconds: Int
)
