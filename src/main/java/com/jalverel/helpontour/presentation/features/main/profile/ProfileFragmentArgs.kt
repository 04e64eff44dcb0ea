/*
 * Carries the optional openFromBottom flag for navigating to the profile fragment and converts it
 * to and from a Bundle or SavedStateHandle under the same key. A missing key in either source
 * yields false, the same as the constructor default.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProfileFragmentArgs(
  val openFromBottom: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key is always written, so fromBundle reads back this value rather than falling back to
    // the default.
    result.putBoolean("openFromBottom", this.openFromBottom)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("openFromBottom", this.openFromBottom)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
      // Sets the class loader the Bundle uses when it unparcels its contents.
      bundle.classLoader = ProfileFragmentArgs::class.java.classLoader
      val __openFromBottom : Boolean
      if (bundle.containsKey("openFromBottom")) {
        __openFromBottom = bundle.getBoolean("openFromBottom")
      } else {
        __openFromBottom = false
      }
      return ProfileFragmentArgs(__openFromBottom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileFragmentArgs {
      val __openFromBottom : Boolean?
      if (savedStateHandle.contains("openFromBottom")) {
        __openFromBottom = savedStateHandle["openFromBottom"]
        // A SavedStateHandle can hold an explicit null under the key, which a Boolean argument
        // cannot take, so this case throws instead of defaulting to false.
        if (__openFromBottom == null) {
          throw IllegalArgumentException("Argument \"openFromBottom\" of type boolean does not support null values")
        }
      } else {
        __openFromBottom = false
      }
      return ProfileFragmentArgs(__openFromBottom)
    }
  }
}
