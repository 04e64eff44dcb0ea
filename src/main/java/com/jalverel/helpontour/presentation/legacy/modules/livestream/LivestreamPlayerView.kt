package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.content.Context
import com.amazonaws.ivs.player.PlayerView

/**
 * The IVS player's view; its player plays the livestream.
 */
class LivestreamPlayerView(context: Context) : PlayerView(context)
