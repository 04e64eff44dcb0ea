package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The updates feed's arguments: the id of a post to scroll to, e.g. from a push notification.
 */
data class UpdatesFragmentArgs(
    val postId: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdatesFragmentArgs {
            bundle.classLoader = UpdatesFragmentArgs::class.java.classLoader
            return UpdatesFragmentArgs(postId = bundle.getString("postId"))
        }
    }
}
