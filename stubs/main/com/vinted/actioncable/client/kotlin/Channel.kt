// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * A channel name with its parameters. The identifier is the JSON object the server receives in
 * subscribe/unsubscribe commands and echoes in its answers, e.g. {"channel":"MessagesChannel","chat_id":5}.
 */
class Channel(channelName: String, params: Map<String, Any> = emptyMap()) {
    internal val identifier: String = JsonObject().apply {
        addProperty("channel", channelName)
        params.forEach { (key, value) -> add(key, Gson().toJsonTree(value)) }
    }.toString()
}
