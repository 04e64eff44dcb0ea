package com.jalverel.helpontour.API.Requests

/** Posts a message (a comment, or a reply to replyToMessageId) to a chat's messages link. */
interface PostMessageRequest {
    fun execute(link: String, text: String, replyToMessageId: Int?, completion: Completion)

    interface Completion {
        fun postMessageSuccess()
        fun postMessageFailure()
    }
}
