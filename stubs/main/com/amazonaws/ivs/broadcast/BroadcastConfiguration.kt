// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

class BroadcastConfiguration {
    class Vec2(val x: Float, val y: Float)

    enum class AspectMode { NONE, FIT, FILL }
}
