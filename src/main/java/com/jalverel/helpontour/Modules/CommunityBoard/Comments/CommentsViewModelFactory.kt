/*
 * Builds a CommentsViewModel from the comment link and message store, and attaches a mention-names
 * request only when a usernames URL is given.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.API.Requests.MentionNamesRequestImpl
import com.jalverel.helpontour.Data.MessagesStore

class CommentsViewModelFactory(private val urlString: String, private val usernamesUrl: String?, private val messagesStore: MessagesStore) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val usernamesRequest = usernamesUrl?.let {
            MentionNamesRequestImpl(it)
        }
        // The result is cast to T without checking modelClass, so this factory serves
        // CommentsViewModel requests only.
        return CommentsViewModel(urlString, messagesStore, usernamesRequest = usernamesRequest) as T
    }
}
