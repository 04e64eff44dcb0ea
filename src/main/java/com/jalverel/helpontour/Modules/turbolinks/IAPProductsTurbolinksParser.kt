/*
 * Turns a fans "subscription_offer/choose" link into a ChooseProductDestination holding its
 * integer product_id query value.
 */
package com.jalverel.helpontour.Modules.turbolinks

class IAPProductsTurbolinksParser(private val link: String) {

    fun parse(): Destination? {
        val matcherResult = FansLinkMatcher(link).match("subscription_offer/choose")
        // A missing or non-integer product_id gives null.
        val productId = matcherResult?.queryParams?.get("product_id")?.toIntOrNull()
        return when {
            productId != null -> return ChooseProductDestination(productId)
            else -> null
        }
    }

    class ChooseProductDestination(val id: Int) : Destination
}
