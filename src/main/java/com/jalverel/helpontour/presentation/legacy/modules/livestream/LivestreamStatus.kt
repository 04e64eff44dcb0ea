package com.jalverel.helpontour.presentation.legacy.modules.livestream

/**
 * What the viewer sees of the stream: connecting, playing, paused, or ended for good.
 */
enum class LivestreamStatus {
    CONNECTION, CONNECTED, PAUSED, FINISHED
}
