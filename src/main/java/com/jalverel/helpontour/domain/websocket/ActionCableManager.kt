package com.jalverel.helpontour.domain.websocket

import com.vinted.actioncable.client.kotlin.Subscription
import kotlinx.coroutines.flow.Flow

interface ActionCableManager {
    /**
     * subscribe to a specific websocket channel
     * @param subscription, the channel subscription
     * @param clazz, the expected message class
     * */
    fun <T> subscribeToChannel(subscription: Subscription, clazz: Class<T>): Flow<T?>

    /**
     * Creates a new subscription to a channel
     * @param channel, the channel name
     * @param params, any additional params to be passed with the channel
     * */
    fun createSubscription(channel: String, params: Map<String, Any>): Subscription

    /**
     * Removes a specific subscription from the consumer
     * @param subscription, subscription to be removed
     * */
    fun removeSubscription(subscription: Subscription)

    /**
     * Creates the consumer first if none exists, and installs the disconnect handling.
     */
    fun connect()

    /**
     * Does nothing when no consumer has been created yet.
     */
    fun disconnect()
}
