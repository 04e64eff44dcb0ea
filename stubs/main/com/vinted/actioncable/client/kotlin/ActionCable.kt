// Replaces the ActionCable client library (com.vinted.actioncable.client.kotlin), which no registry
// serves: a small replacement written for this project from its callers.
package com.vinted.actioncable.client.kotlin

import java.net.URI

object ActionCable {
    /**
     * The consumer keeps the given options and reads them again on every connect.
     */
    fun createConsumer(uri: URI, options: Consumer.Options = Consumer.Options()): Consumer =
        Consumer(uri, options)
}
