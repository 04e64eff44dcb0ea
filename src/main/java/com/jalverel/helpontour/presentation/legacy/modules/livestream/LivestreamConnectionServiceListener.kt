/*
 * A callback that reports changes of the livestream's status.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

interface LivestreamConnectionServiceListener {
    fun onLivestreamStatusChanged(status: LivestreamStatus)
}
