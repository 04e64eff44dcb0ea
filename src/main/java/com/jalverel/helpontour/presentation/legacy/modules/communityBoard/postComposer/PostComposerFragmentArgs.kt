/*
 * Rebuilds the post composer's arguments from the Bundle that CommunityFragmentDirections fills,
 * under the same two keys.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jalverel.helpontour.data.models.FeedSection

/**
 * The composer's arguments: the sections the user may post in and the one the board shows.
 */
data class PostComposerFragmentArgs(
    val categoriesToPost: Array<FeedSection>,
    val selectedSectionId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostComposerFragmentArgs {
            // Setting the class loader lets the Bundle unparcel the app's FeedSection objects.
            bundle.classLoader = PostComposerFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val sections = bundle.getParcelableArray("categoriesToPost")
            // A missing array gives no sections, and a missing id gives 0. An element that is not
            // a FeedSection throws ClassCastException.
            return PostComposerFragmentArgs(
                categoriesToPost = sections.orEmpty().map { it as FeedSection }.toTypedArray(),
                selectedSectionId = bundle.getInt("selectedSectionId")
            )
        }
    }
}
