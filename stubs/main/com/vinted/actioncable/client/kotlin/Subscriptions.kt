// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The consumer's subscriptions. They outlive a disconnect: each welcome subscribes them again.
 */
class Subscriptions internal constructor(private val consumer: Consumer) {
    internal val all = CopyOnWriteArrayList<Subscription>()

    fun create(channel: Channel): Subscription =
        Subscription(channel.identifier).also {
            all.add(it)
            consumer.subscribe(it)
        }

    /**
     * The server is told to unsubscribe once no other subscription uses the same identifier.
     */
    fun remove(subscription: Subscription) {
        if (all.remove(subscription) && all.none { it.identifier == subscription.identifier }) {
            consumer.unsubscribe(subscription)
        }
    }
}
