/*
 * Holds a chat message ready for display: author, date, body and link ranges. The public
 * constructor converts a Message with toUIModel, or falls back to a placeholder, and then copies
 * the result field by field.
 */
package com.jalverel.helpontour.Models.UIModels

import com.jalverel.helpontour.Models.Message
import com.jalverel.helpontour.Models.toUIModel

data class MessageUIModel(
    val id: Int,
    val author: String,
    val publicProfileUrl: String?,
    val date: String,
    val body: String,
    val links: List<MessageURL>
) {
    /**
     * A message missing its body, author or send time gives empty texts.
     */
    constructor(message: Message) : this(message.toUIModel() ?: MessageUIModel(message.id, "", null, "", "", emptyList()))

    /**
     * The public constructor delegates here because a secondary constructor cannot return the
     * converted model as it is, so it copies each field instead.
     */
    private constructor(model: MessageUIModel) : this(model.id, model.author, model.publicProfileUrl, model.date, model.body, model.links)

    data class MessageURL(
        val url: String,
        val start: Int,
        val length: Int,
        val isMention: Boolean
    )
}
