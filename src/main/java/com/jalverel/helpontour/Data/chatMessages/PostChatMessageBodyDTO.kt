/*
 * Gson nests the chat message parameters under a JSON "message" object.
 */
package com.jalverel.helpontour.data.chatMessages

import com.google.gson.annotations.SerializedName

data class PostChatMessageBodyDTO(
    @SerializedName("message") val postChatMessageRequestParamsDTO: PostChatMessageRequestParamsDTO
)
