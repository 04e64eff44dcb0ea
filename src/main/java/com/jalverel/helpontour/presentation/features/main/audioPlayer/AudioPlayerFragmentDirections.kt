/*
 * Navigation directions for the audio player screen. The constructor and the argument-carrying
 * classes are private, so instances come only from the companion factories. Each returns a
 * NavDirections that pairs a navigation action id with a Bundle of named arguments.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R

class AudioPlayerFragmentDirections private constructor() {

    private data class PurchaseMembership(
        val url: String,
        val title: String?,
    ) : NavDirections {

        override val actionId = R.id.purchaseMembership

        /**
         * The getter builds a new Bundle on every read. A null title is still stored under the
         * "title" key.
         */
        override val arguments get() = Bundle()
            .apply {
                putString("url", url)
                putString("title", title)
            }
    }

    private data class ActionAudioPlayerFragmentToProfileFragmentLegacy(
        val openFromBottom: Boolean = false
    ) : NavDirections {

        override val actionId = R.id.action_audioPlayerFragment_to_profileFragmentLegacy

        override val arguments get() = Bundle().apply {
            putBoolean("openFromBottom", openFromBottom)
        }
    }


    companion object {

        fun purchaseMembership(url: String, title: String?): NavDirections =
            PurchaseMembership(url, title)

        /**
         * This action has no arguments, so ActionOnlyNavDirections supplies an empty argument
         * Bundle.
         */
        fun actionAudioPlayerFragmentToMenuBottomSheetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_audioPlayerFragment_to_menuBottomSheetFragment)

        /**
         * The default matches the nested class's default, so a call with no argument stores
         * openFromBottom as false.
         */
        fun actionAudioPlayerFragmentToProfileFragmentLegacy(openFromBottom: Boolean = false): NavDirections =
            ActionAudioPlayerFragmentToProfileFragmentLegacy(openFromBottom)

    }
}
