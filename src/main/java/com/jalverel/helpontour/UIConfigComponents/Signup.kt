/*
 * Holds the signup screen's configuration, decoded with kotlinx.serialization, where the
 * hyphenated keys map onto these properties and the texts can carry links.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Signup(
    val title: LabelParams,
    @SerialName("logo-visible")
    val isLogoVisible: Boolean,
    @SerialName("login-button")
    val loginButton: TextButton,
    @SerialName("skip-button")
    val skipButton: TextButton,
    @SerialName("promo-text")
    val promoText: TextWithLinks,
    @SerialName("privacy-policy-text")
    val privacyPolicyText: TextWithLinks,
    @SerialName("terms-of-service-text")
    val termsOfServiceText: TextWithLinks
) {

    /**
     * The links key may be left out of the input, in which case links stays null.
     */
    @Serializable
    class TextWithLinks(
        val text: String,
        val links: List<Link>? = null
    ) {
        /**
         * Each entry pairs a text string with its link string.
         */
        @Serializable
        class Link(
            val text: String,
            val link: String
        )
    }
}
