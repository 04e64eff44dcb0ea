/*
 * Declares the older, deprecated socket contract, which exposes its Consumer directly and ties
 * message subscriptions to a chat id.
 */
package com.jalverel.helpontour.domain.websocket

import com.vinted.actioncable.client.kotlin.Consumer
import com.vinted.actioncable.client.kotlin.Subscription

@Deprecated("Use ActionCableManager instead")
interface ActionCableManagerLegacy {
    val consumer: Consumer
    @Deprecated("Use createMessagesSubscription with messagesRepository instead")
    fun createMessagesSubscriptionLegacy(chatId: Int): Subscription
    fun removeMessagesSubscription()
    fun connect()
    fun disconnect()
}
