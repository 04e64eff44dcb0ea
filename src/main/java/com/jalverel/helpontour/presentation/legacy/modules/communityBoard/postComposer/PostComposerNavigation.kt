package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import com.jalverel.helpontour.data.models.FeedSection

/**
 * Where the composer goes next: the section picker, or back to the board with the section posted to.
 */
sealed class PostComposerNavigation {
    data class ShowPostCategoriesSelector(val categoriesToPost: List<FeedSection>) : PostComposerNavigation()
    data class PostCreated(val postCategoryId: Int?) : PostComposerNavigation()
}
