package com.jalverel.helpontour.presentation.features.main.comments.model

/**
 * The feed a post's comments are opened from, passed to the comments screen by name.
 */
enum class CommentsParentSection(val section: String) {
    UPDATES("updates"),
    BOARD("board")
}
