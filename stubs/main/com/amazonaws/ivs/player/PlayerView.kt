// Stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player), which no registry serves,
// written for this project from its callers. Nothing is decoded or drawn.
package com.amazonaws.ivs.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view of a player: black, as no frame is drawn.
 */
open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val player = Player()

    init {
        setBackgroundColor(Color.BLACK)
    }
}
