/*
 * Holds the one profile navigation argument, openFromBottom, and converts it to and from a Bundle
 * or SavedStateHandle under the same key. Both readers fall back to false when the key is missing,
 * so toBundle followed by fromBundle gives back an equal value.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProfileFragmentLegacyArgs(
    val openFromBottom: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().also {
            it.putBoolean("openFromBottom", this.openFromBottom)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().also {
            it["openFromBottom"] = this.openFromBottom
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentLegacyArgs {
            // Set before reading so the bundle unmarshals any classes it holds with this class's
            // loader.
            bundle.classLoader = ProfileFragmentLegacyArgs::class.java.classLoader
            val __openFromBottom: Boolean
            if (bundle.containsKey("openFromBottom")) {
                __openFromBottom = bundle.getBoolean("openFromBottom")
            } else {
                __openFromBottom = false
            }
            return ProfileFragmentLegacyArgs(
                openFromBottom = __openFromBottom
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileFragmentLegacyArgs {
            val __openFromBottom : Boolean?
            if (savedStateHandle.contains("openFromBottom")) {
                __openFromBottom = savedStateHandle["openFromBottom"]
                // A key that is present but mapped to null is rejected, unlike a missing key,
                // which takes the default below.
                if (__openFromBottom == null) {
                    throw IllegalArgumentException("Argument \"openFromBottom\" of type boolean does not support null values")
                }
            } else {
                __openFromBottom = false
            }
            return ProfileFragmentLegacyArgs(
                openFromBottom = __openFromBottom
            )
        }
    }
}
