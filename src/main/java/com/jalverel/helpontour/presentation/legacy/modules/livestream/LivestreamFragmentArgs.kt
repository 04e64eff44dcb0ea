/*
 * Rebuilds the livestream screen's arguments from a navigation Bundle.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The livestream screen's arguments, under the keys UpdatesFragmentDirections writes.
 */
data class LivestreamFragmentArgs(
    val playbackUrl: String,
    val livestreamId: Int,
    val chatId: Int,
    val messagesUrl: String? = null,
    val liveStatusTitle: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LivestreamFragmentArgs {
            bundle.classLoader = LivestreamFragmentArgs::class.java.classLoader
            // Only playbackUrl is required, and an absent one throws IllegalArgumentException.
            // Missing ids come back as 0 and missing strings as null, so messagesUrl and
            // liveStatusTitle fall back to null rather than to other defaults.
            return LivestreamFragmentArgs(
                requireNotNull(bundle.getString("playbackUrl")) { "Argument \"playbackUrl\" is missing" },
                bundle.getInt("livestreamId"),
                bundle.getInt("chatId"),
                bundle.getString("messagesUrl"),
                bundle.getString("liveStatusTitle")
            )
        }
    }
}
