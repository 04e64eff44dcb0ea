// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import com.google.gson.JsonElement

/**
 * One subscription to a channel. Received "message" payloads reach the handler set with
 * setOnReceived, on the socket's reader thread.
 */
class Subscription internal constructor(internal val identifier: String) {
    @Volatile
    private var onReceived: ((JsonElement?) -> Unit)? = null

    fun setOnReceived(handler: (JsonElement?) -> Unit) {
        onReceived = handler
    }

    internal fun receive(message: JsonElement?) {
        onReceived?.invoke(message)
    }
}
