/*
 * Moves the single videoUrl argument into and out of a Bundle under the key "videoUrl".
 */
package com.jalverel.helpontour.presentation.features.videoPlayer

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the video player: the address of the video, required.
 */
public data class ExoPlayerFragmentArgs(
  public val videoUrl: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("videoUrl", this.videoUrl)
    return result
  }

  public companion object {
    /**
     * fromBundle throws IllegalArgumentException both when the key is absent and when it holds
     * null, since there is no default value.
     */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ExoPlayerFragmentArgs {
      // Sets the loader the bundle uses to unparcel its values before they are read.
      bundle.setClassLoader(ExoPlayerFragmentArgs::class.java.classLoader)
      val __videoUrl : String?
      if (bundle.containsKey("videoUrl")) {
        __videoUrl = bundle.getString("videoUrl")
        if (__videoUrl == null) {
          throw IllegalArgumentException("Argument \"videoUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
      }
      return ExoPlayerFragmentArgs(__videoUrl)
    }
  }
}
