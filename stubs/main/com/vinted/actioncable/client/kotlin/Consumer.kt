// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI

/**
 * An ActionCable consumer: one connection and its subscriptions, speaking the ActionCable JSON
 * protocol (welcome, ping, confirm_subscription, reject_subscription, disconnect and channel
 * messages from the server; subscribe and unsubscribe commands to it).
 */
class Consumer internal constructor(uri: URI, private val options: Options) {
    class Options {
        val connection = Connection.Options()
    }

    val subscriptions = Subscriptions(this)

    private val connection = Connection(uri, options.connection, ::handle, ::closed)
    private var welcomed = false
    @Volatile
    private var onDisconnectMessageReceived: ((reconnect: Boolean?, reason: String?) -> Unit)? = null

    fun connect() = connection.open()

    /**
     * Closes the socket; the subscriptions stay and are subscribed again on the next connect.
     */
    fun disconnect() {
        connection.close()
        closed()
    }

    /**
     * Called when the server sends a disconnect message, after the socket was closed. Without a
     * handler the consumer connects again when the server allows it and the options ask for it.
     */
    fun setOnDisconnectMessageReceived(handler: (reconnect: Boolean?, reason: String?) -> Unit) {
        onDisconnectMessageReceived = handler
    }

    @Synchronized
    internal fun subscribe(subscription: Subscription) {
        if (welcomed) command("subscribe", subscription.identifier)
    }

    @Synchronized
    internal fun unsubscribe(subscription: Subscription) {
        if (welcomed) command("unsubscribe", subscription.identifier)
    }

    private fun command(command: String, identifier: String) {
        connection.send(JsonObject().apply {
            addProperty("command", command)
            addProperty("identifier", identifier)
        }.toString())
    }

    @Synchronized
    private fun closed() {
        welcomed = false
    }

    @Synchronized
    private fun welcome() {
        welcomed = true
        connection.opened()
        subscriptions.all.map { it.identifier }.distinct().forEach { command("subscribe", it) }
    }

    private fun handle(text: String) {
        val message = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            Log.w(TAG, "Dropped a message that is no JSON object: $text")
            return
        }
        val identifier = message.get("identifier")?.takeIf { it.isJsonPrimitive }?.asString
        when (message.get("type")?.takeIf { it.isJsonPrimitive }?.asString) {
            "welcome" -> welcome()
            "ping" -> Unit
            "confirm_subscription" -> Log.d(TAG, "Subscribed to $identifier")
            "reject_subscription" -> {
                Log.w(TAG, "Subscription rejected: $identifier")
                subscriptions.all.removeAll { it.identifier == identifier }
            }
            "disconnect" -> {
                val reconnect = message.get("reconnect")?.takeIf { it.isJsonPrimitive }?.asBoolean
                val reason = message.get("reason")?.takeIf { it.isJsonPrimitive }?.asString
                disconnect()
                val handler = onDisconnectMessageReceived
                if (handler != null) handler(reconnect, reason)
                else if (reconnect == true && options.connection.reconnects) connect()
            }
            else -> subscriptions.all
                .filter { it.identifier == identifier }
                .forEach { it.receive(message.get("message")) }
        }
    }

    private companion object {
        const val TAG = "ActionCable"
    }
}
