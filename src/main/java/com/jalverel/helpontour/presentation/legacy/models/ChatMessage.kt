/*
 * A chat message in the legacy presentation layer. It holds the author, the date and its
 * preformatted text, the body, the like state and the link spans inside the body.
 */
package com.jalverel.helpontour.presentation.legacy.models

import com.jalverel.helpontour.domain.core.models.Author
import com.jalverel.helpontour.domain.core.models.Like
import java.util.Date

data class ChatMessage(
    val id: Int,
    val author: Author,
    val date: Date,
    val dateText: String,
    val body: String,
    val like: Like,
    var links: List<ChatMessageUrlLegacy>
) {
    /**
     * start and length are character offsets into the message body. Because this is a plain class,
     * two instances are equal only if they are the same object.
     */
    class ChatMessageUrlLegacy(
        val url: String,
        val start: Int,
        var length: Int,
        val isMention: Boolean,
        val mentionedUsername: String?,
        val mentionedUserLink: String?
    )

    companion object {
        fun defaultPreview(): ChatMessage {
            val author = Author.defaultPreview()
            val date = Date()
            val like = Like.default
            // The offsets match the body below: the URL follows a 35-character prefix and runs 19
            // characters, and the mention starts at 35 + 19 + 5 = 59 and runs 8.
            val links = listOf(
                ChatMessageUrlLegacy("https://example.com", 35, 19, false, null, null),
                ChatMessageUrlLegacy(
                    "https://example.com/user",
                    59,
                    8,
                    true,
                    "@mention",
                    "https://example.com/user"
                )
            )
            val chatMessage = ChatMessage(
                id = 1,
                author = author,
                date = date,
                body = "Hi I'm admin. Check out this link: https://example.com and @mention someone!",
                like = like,
                dateText = "Just now",
                links = links
            )
            return chatMessage
        }
    }
}
