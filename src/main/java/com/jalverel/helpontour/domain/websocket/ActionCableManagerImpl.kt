/*
 * Keeps one ActionCable consumer for the socket URL read from local preferences, and hands out
 * channel subscriptions whose messages arrive as typed Flows. connect() and createSubscription()
 * both build the consumer when none exists, and building it copies the stored auth token into the
 * shared Options headers. The disconnect handler closes the consumer and then reconnects only on
 * two conditions: for an "unauthorized" reason it first refreshes the user and needs a successful
 * refresh, and for any other reason it follows the server's reconnect flag.
 */
package com.jalverel.helpontour.domain.websocket

import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.user.UserRepository
import com.google.gson.Gson
import com.vinted.actioncable.client.kotlin.ActionCable
import com.vinted.actioncable.client.kotlin.Channel
import com.vinted.actioncable.client.kotlin.Consumer
import com.vinted.actioncable.client.kotlin.Subscription
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ActionCableManagerImpl(
    private val userRepository: UserRepository,
    private val localPreferencesDataSource: LocalPreferencesDataSource,
    private val dispatcherProvider: DispatcherProvider
) : ActionCableManager {
    /**
     * One Options instance is passed to every consumer created here, and updateToken rewrites its
     * headers in place.
     */
    private val options = Consumer.Options()
    private var consumer: Consumer? = null
    /**
     * Read once at construction, so a URL changed in preferences later is not picked up by this
     * instance.
     */
    private var uri: URI

    init {
        options.connection.setReconnection(true)
        uri = URI(localPreferencesDataSource.getActionCableUrl())
    }

    private val coroutineScope : CoroutineScope by lazy {
        CoroutineScope(dispatcherProvider.io)
    }

    /***
     * Manage websockets connection
     */
    override fun connect() {
        // Building the consumer also sets the token header, so a first connect carries auth
        // whenever a token is stored.
        if(consumer == null) createConsumer()

        consumer?.run {
            setOnDisconnectMessageReceived { reconnect, reason ->
                disconnect()
                when(reason){
                    "unauthorized" -> {
                        // The callback is not a suspend context, so the refresh is collected in
                        // the manager's scope.
                        coroutineScope.launch(dispatcherProvider.io) {
                            userRepository.refresh()
                                .flowOn(dispatcherProvider.io)
                                .collect {

                                    // Only a successful refresh reconnects, with the token it
                                    // stored; a failed one would be refused again.
                                    if (it is CompleteResponse.Success) {
                                        // The headers still hold the refused token until this
                                        // copies in the refreshed one.
                                        updateToken(uri)
                                        connect()
                                    }
                                }
                        }
                    }
                    else -> {
                        // Compared with true so that null, like false, leaves the socket closed.
                        if(reconnect == true) connect()
                    }
                }
            }

            // Inside run this resolves to the consumer's own connect, not the manager's.
            connect()
        }
    }

    override fun disconnect() {
        // Does nothing before a consumer exists; the consumer is kept, so a later connect() reuses
        // it.
        consumer?.disconnect()
    }

    /**
     * Exposes a websocket channel.
     * @param subscription, subscription to expose
     * @param clazz, the expected message class
     * */
    override fun <T> subscribeToChannel(subscription: Subscription, clazz: Class<T>): Flow<T?> =
        channelFlow {
            // Each payload is serialized back to JSON and parsed as clazz, so the flow emits
            // whatever shape Gson maps it to.
            subscription.setOnReceived {
                launch(dispatcherProvider.io) {
                    try {
                        val jsonString = Gson().toJson(it)
                        // A null parse result is dropped, and trySend never suspends the parsing
                        // coroutine.
                        Gson().fromJson(jsonString, clazz)?.also(::trySend)
                    } catch (e : Throwable) {
                        // Parse failures are only printed; the flow stays open and skips that
                        // message.
                        println("Error parsing chat message: $e")
                    }
                }
            }
            // Keeps the flow open until its collector cancels.
            awaitClose()
        }

    override fun createSubscription(channel: String, params: Map<String, Any>): Subscription =
        if (consumer == null) {
            // The else branch relies on the consumer already existing, since configureSubscription
            // dereferences it with !!.
            createConsumer()
            configureSubscription(channel, params)
        } else {
            configureSubscription(channel, params)
        }

    override fun removeSubscription(subscription: Subscription) {
        consumer?.subscriptions?.remove(subscription)
    }

    private fun createConsumer() {
        consumer = ActionCable.createConsumer(uri, options)
        updateToken(uri)
    }

    /**
     * Subscribe to a specific chat channel
     * @param channel, name of the channel to subscribe to
     * @param params, parameters sent with the request
     * */
    private fun configureSubscription(channel: String, params: Map<String, Any>): Subscription =
        consumer!!
            .subscriptions
            .create(Channel(channel, params))

    /**
     * Configure authorization header for the socket connection.
     * @param socketAddress, address to be set in the origin header
     */
    internal fun updateToken(socketAddress: URI?) {
        // With no stored token the headers stay as they were.
        localPreferencesDataSource.getToken()?.also {
            options.connection.setHeaders(mapOf(
                NetworkService.buildAuthorizationHeader(it),
                "Origin" to "https://${socketAddress?.host}"
            ))
        }
    }
}
