package com.jalverel.helpontour.data.models

/**
 * A comment is a message of a post's chat (deleted through api/messages/{id}).
 */
typealias CommentDTO = ChatMessageDTO
