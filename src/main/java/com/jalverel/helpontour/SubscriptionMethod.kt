package com.jalverel.helpontour

/**
 * The ways a fan can unlock a membership, from config.json's "subscription-method": a
 * comma-separated list of "code", "iap" (in-app purchase) and "web-store".
 */
class SubscriptionMethod(raw: String) {
    private val methods = raw.split(",").map { it.trim() }

    val code: Boolean get() = "code" in methods

    val iap: Boolean get() = "iap" in methods

    val webStore: Boolean get() = "web-store" in methods
}
