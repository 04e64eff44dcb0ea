/*
 * Gson serializes the comment text as the JSON "body" field.
 */
package com.jalverel.helpontour.data.chatMessages

import com.google.gson.annotations.SerializedName

data class PostChatMessageRequestParamsDTO(
    @SerializedName("body") val comment: String
)
