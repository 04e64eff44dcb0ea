// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The WebSocket under a consumer, over OkHttp. A socket that closes or fails without disconnect()
 * is opened again after a growing delay when the options ask for reconnection.
 */
class Connection internal constructor(
    private val uri: URI,
    private val options: Options,
    private val onText: (String) -> Unit,
    private val onClosed: () -> Unit,
) {
    class Options {
        @Volatile internal var headerValues: Map<String, String> = emptyMap()
        @Volatile internal var reconnects = false

        fun setHeaders(headers: Map<String, String>) {
            headerValues = headers
        }

        fun setReconnection(reconnection: Boolean) {
            reconnects = reconnection
        }
    }

    @Volatile private var socket: WebSocket? = null
    private var reconnect: ScheduledFuture<*>? = null
    @Volatile private var attempts = 0

    /**
     * Headers are read here, so options changed after the consumer was made apply to the next open.
     */
    @Synchronized
    fun open() {
        if (socket != null) return
        reconnect?.cancel(false)
        val request = Request.Builder()
            .url(uri.toString())
            .apply { options.headerValues.forEach { (name, value) -> header(name, value) } }
            .header("Sec-WebSocket-Protocol", "actioncable-v1-json, actioncable-unsupported")
            .build()
        socket = client.newWebSocket(request, Listener())
    }

    @Synchronized
    fun close() {
        reconnect?.cancel(false)
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
    }

    fun send(text: String): Boolean = socket?.send(text) ?: false

    internal fun opened() {
        attempts = 0
    }

    private fun lost(webSocket: WebSocket) {
        synchronized(this) {
            // A socket that close() already dropped stays closed.
            if (socket !== webSocket) return
            socket = null
            if (options.reconnects) {
                val delay = minOf(1000L shl minOf(attempts++, 5), 30_000L)
                reconnect = scheduler.schedule({ open() }, delay, TimeUnit.MILLISECONDS)
            }
        }
        onClosed()
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            // Taking the lock waits for open() to have stored this socket.
            if (synchronized(this@Connection) { socket } === webSocket) onText(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE, null)
            lost(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            lost(webSocket)
        }
    }

    private companion object {
        const val NORMAL_CLOSURE = 1000
        val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
        val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "ActionCable-reconnect").apply { isDaemon = true }
        }
    }
}
