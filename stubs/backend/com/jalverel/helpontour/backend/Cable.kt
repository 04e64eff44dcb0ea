// Replacement of the app's server: the ActionCable socket (welcome, pings, subscribe/unsubscribe
// with confirm/reject, perform, and broadcasts to the subscribers of a channel).
package com.jalverel.helpontour.backend

import com.google.gson.JsonParser
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class Cable(private val backend: Backend) {
    val connections = CopyOnWriteArrayList<Connection>()
    private var pinger: ScheduledExecutorService? = null

    internal fun start() {
        pinger = Executors.newSingleThreadScheduledExecutor { Thread(it, "cable-ping").apply { isDaemon = true } }.also {
            it.scheduleAtFixedRate({ connections.forEach { c -> c.send(mapOf("type" to "ping", "message" to Instant.now().epochSecond)) } }, 3, 3, TimeUnit.SECONDS)
        }
    }

    internal fun stop() {
        pinger?.shutdownNow()
        connections.forEach { it.socket?.close(1001, "server stopped") }
        connections.clear()
    }

    /** A socket with a wrong token is told `disconnect`/`unauthorized`; without a token it connects as a guest. */
    internal fun upgrade(request: RecordedRequest): MockResponse {
        val auth = runCatching { backend.authenticate(request.getHeader("Authorization"))?.first }
        return MockResponse().withWebSocketUpgrade(Connection(auth.getOrNull(), auth.isFailure))
    }

    /** Sends [payload] to every subscriber of channel + params, e.g. ("MessagesChannel", {chat_id: 5}). */
    fun broadcast(channel: String, params: Map<String, Any>, payload: Any) {
        val key = key(channel, params)
        connections.forEach { c -> c.subscriptions[key]?.let { c.send(mapOf("identifier" to it, "message" to payload)) } }
    }

    /** How many connections are subscribed to any of these channels. */
    fun subscribers(vararg channels: Pair<String, Map<String, Any>>): Int =
        connections.count { c -> channels.any { c.subscriptions.containsKey(key(it.first, it.second)) } }

    /**
     * Subscriptions here are keyed by channel plus params in sorted order, with whole numbers
     * written without a fraction. For example, an identifier carrying chat_id 5.0 and one carrying
     * chat_id 5, in either key order, both give "MessagesChannel?chat_id=5" and count as one
     * subscription. ActionCable itself keys a connection's subscriptions by the identifier string
     * exactly as the client sent it.
     */
    private fun key(channel: String?, params: Map<String, Any?>) = "$channel?" + params.toSortedMap().entries.joinToString("&") { (k, v) ->
        "$k=" + if (v is Number && v.toDouble() % 1.0 == 0.0) v.toLong() else v
    }

    private fun exists(channel: String?, params: Map<String, Any?>) = when (channel) {
        "MessagesChannel" -> backend.chats.any { "$it" == "${params["chat_id"]}" }
        "LivestreamsChannel" -> backend.livestreams.any { "${it.id}" == "${params["livestream_id"]}" }
        else -> false
    }

    inner class Connection(val user: User?, private val rejected: Boolean) : WebSocketListener() {
        var socket: WebSocket? = null
            private set
        /** Subscription key to the identifier as the client sent it. */
        val subscriptions = ConcurrentHashMap<String, String>()

        fun send(message: Any) = socket?.send(Backend.gson.toJson(message))

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            if (rejected) {
                send(mapOf("type" to "disconnect", "reason" to "unauthorized", "reconnect" to false))
                webSocket.close(1000, "unauthorized")
                return
            }
            connections += this
            send(mapOf("type" to "welcome"))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(backend) { handle(text) }
        }

        private fun handle(text: String) {
            val command = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val identifier = command.str("identifier") ?: return
            val id = runCatching { JsonParser.parseString(identifier).asJsonObject }.getOrNull() ?: return
            val channel = id.str("channel")
            val params = id.entrySet().filter { it.key != "channel" }.associate { it.key to it.value.plain() }
            val key = key(channel, params)
            when (command.str("command")) {
                "subscribe" -> if (exists(channel, params)) {
                    subscriptions[key] = identifier
                    send(mapOf("identifier" to identifier, "type" to "confirm_subscription"))
                } else {
                    send(mapOf("identifier" to identifier, "type" to "reject_subscription"))
                }
                "unsubscribe" -> subscriptions.remove(key)
                // perform on MessagesChannel: {"action": ..., "body": ..., "reply_to_message_id"?} posts to the chat.
                "message" -> if (channel == "MessagesChannel" && subscriptions.containsKey(key)) {
                    val author = user ?: return
                    val data = runCatching { JsonParser.parseString(command.str("data")).asJsonObject }.getOrNull() ?: return
                    runCatching {
                        backend.postMessage("${params["chat_id"]}".toDouble().toInt(), author, data.str("body"), data.int("reply_to_message_id"))
                    }
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            connections -= this
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            connections -= this
        }
    }
}
