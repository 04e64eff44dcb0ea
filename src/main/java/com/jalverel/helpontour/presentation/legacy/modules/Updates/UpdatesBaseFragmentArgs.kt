package com.jalverel.helpontour.presentation.legacy.modules.Updates

/**
 * What a feed screen hands its base: which feed it shows and the id of a post to scroll to.
 */
data class UpdatesBaseFragmentArgs(
    val feedType: UpdatesBaseFragment.FeedType,
    val scrollToPostWithId: Int?
)
