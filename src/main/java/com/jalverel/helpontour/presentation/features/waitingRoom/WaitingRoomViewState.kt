package com.jalverel.helpontour.presentation.features.waitingRoom

import com.jalverel.helpontour.presentation.core.ViewAlert

/**
 * What the server says about the wait, and the alert of a failed check.
 */
data class WaitingRoomViewState(
    val info: String = "",
    val alert: ViewAlert.Message? = null
) {
    companion object {
        val defaultPreview = WaitingRoomViewState(info = "Lots of fans are here right now. You will get in shortly.")
    }
}
