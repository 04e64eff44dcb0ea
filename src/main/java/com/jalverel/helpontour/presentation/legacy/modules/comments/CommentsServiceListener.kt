/*
 * Callbacks a comments service uses to report to its screen: new messages, a change in whether a
 * next page exists, and a failed load with an optional livestream view action.
 */
package com.jalverel.helpontour.presentation.legacy.modules.comments

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.ChatMessageDTO
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamViewAction

interface CommentsServiceListener {
    fun nextPageAvailabilityChanged()
    fun commentsChanged(messages: List<ChatMessageDTO>)
    fun loadMessagesFailed(error: ApiError, viewAction: LivestreamViewAction?)
}
