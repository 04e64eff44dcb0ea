package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

/**
 * Choices a feed's screen offers about one post.
 */
sealed class UpdatesAction {
    data class ShowOwnPostOptions(val postId: Int) : UpdatesAction()
    data class ShowOtherUserPostOptions(val postId: Int) : UpdatesAction()
}
