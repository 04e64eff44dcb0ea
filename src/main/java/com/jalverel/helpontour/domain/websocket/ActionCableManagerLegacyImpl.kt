/*
 * Owns a lazily built Action Cable consumer and the last messages subscription made on it. Every
 * connect first rewrites the connection headers in the shared options from the stored token. The
 * disconnect handler then chooses whether to reconnect from the server's reason.
 */
package com.jalverel.helpontour.domain.websocket

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService
import com.vinted.actioncable.client.kotlin.ActionCable
import com.vinted.actioncable.client.kotlin.Channel
import com.vinted.actioncable.client.kotlin.Consumer
import com.vinted.actioncable.client.kotlin.Subscription
import java.net.URI

/**
 * One consumer on the API's socket, signed with the stored token. When the server drops it as
 * unauthorized, the user is fetched again (which gets a new token) and it connects once more.
 */
@Suppress("DEPRECATION")
class ActionCableManagerLegacyImpl(
    private val updateCurrentUserService: UpdateCurrentUserService,
    private val localPreferencesDataSource: LocalPreferencesDataSource
) : ActionCableManagerLegacy {

    private val uri = URI(localPreferencesDataSource.getActionCableUrl())
    /**
     * The consumer is built with this object, and updateToken keeps changing its headers after
     * that.
     */
    private val options = Consumer.Options().apply { connection.setReconnection(true) }
    private var messagesSubscription: Subscription? = null

    /**
     * updateToken runs before the consumer is built, so its first connection already carries a
     * token. With any reason other than unauthorized, a reconnect of null or false leaves the
     * socket closed.
     */
    override val consumer: Consumer by lazy {
        updateToken()
        ActionCable.createConsumer(uri, options).apply {
            setOnDisconnectMessageReceived { reconnect, reason ->
                when (reason) {
                    "unauthorized" -> updateCurrentUserService.update {
                        // The headers are rewritten before connect because the user update changes
                        // the stored token.
                        updateToken()
                        connect()
                    }
                    else -> if (reconnect == true) connect()
                }
            }
        }
    }

    /**
     * Each call overwrites the remembered subscription, so removeMessagesSubscription removes only
     * the latest one.
     */
    override fun createMessagesSubscriptionLegacy(chatId: Int): Subscription =
        consumer.subscriptions.create(Channel(MESSAGES_CHANNEL, mapOf(CHAT_ID_PARAM to chatId)))
            .also { messagesSubscription = it }

    override fun removeMessagesSubscription() {
        messagesSubscription?.let { consumer.subscriptions.remove(it) }
        // Cleared even when nothing was subscribed, so a second call does nothing.
        messagesSubscription = null
    }

    override fun connect() {
        updateToken()
        consumer.connect()
    }

    override fun disconnect() = consumer.disconnect()

    /**
     * With no stored token, the previous headers, including the Origin built from the socket host,
     * stay as they were.
     */
    private fun updateToken() {
        localPreferencesDataSource.getToken()?.also {
            options.connection.setHeaders(mapOf(
                NetworkService.buildAuthorizationHeader(it),
                "Origin" to "https://${uri.host}"
            ))
        }
    }

    companion object {
        private const val MESSAGES_CHANNEL = "MessagesChannel"
        private const val CHAT_ID_PARAM = "chat_id"
    }
}
