/*
 * Lists the actions the post composer screen can send as a sealed hierarchy, so a when over them
 * can cover every case. CreatePost carries a picked image, and HandleCreatePostAction adds the
 * sections to post to. CreatePostRequest instead holds raw image bytes and allows a null comment.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult

sealed class PostComposerViewAction: ViewAction {
    data object Resume: PostComposerViewAction()
    data object DismissError: PostComposerViewAction()
    data class CreatePost(
        val comment: String,
        val image: ImagePickerResult?,
        val postCategoryId: Int?,
    ): PostComposerViewAction()

    data class CreatePostRequest(
        val comment: String?,
        val imageByteArray: ByteArray?,
        val postCategoryId: Int?
    ) : PostComposerViewAction()

    data class HandleCreatePostAction(
        val comment: String,
        val image: ImagePickerResult?,
        val sectionsToPost: List<FeedSection>,
        val selectedSectionId: Int
    ): PostComposerViewAction()
}
