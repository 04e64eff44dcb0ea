/*
 * Describes one menu entry decoded from JSON with kotlinx.serialization: the raw "type" string
 * drives the is-predicates, optional nested parameter objects carry per-type styling, and the
 * "visibility" string is mapped to an enum on each read.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName

/**
 * Every field except type and title has a null default, so decoding succeeds whatever parameter
 * objects are absent.
 */
@kotlinx.serialization.Serializable
class MenuItem(
    @SerialName("type")
    val itemType: String,
    @SerialName("title")
    val title: String,
    @SerialName("url")
    val url: String? = null,
    @SerialName("icon")
    val icon: String? = null,
    @SerialName("profile-item-params")
    val profileParams: ProfileParams? = null,
    @SerialName("membership-link-item-params")
    val membershipLinkItemParams: MembershipLinkItemParams? = null,
    @SerialName("visibility")
    private val _visibility: String? = null
) {
    /**
     * Matching against raw is exact and case-sensitive, so "Subscribers" resolves to EVERYONE.
     */
    enum class Visibility(val raw: String) {
        EVERYONE("everyone"),
        SUBSCRIBERS("subscribers"),
        NON_SUBSCRIBERS("non-subscribers")
    }

    /**
     * When "profile-item-params" is present, all three keys are required.
     */
    @kotlinx.serialization.Serializable
    class ProfileParams(
        @SerialName("member-icon-color")
        val memberIconColor: String,
        @SerialName("member-title")
        val memberTitle: String,
        @SerialName("member-icon")
        val memberIcon: String
    )

    @kotlinx.serialization.Serializable
    class MembershipLinkItemParams(
        @SerialName("background-color")
        val backgroundColor: String,
        @SerialName("title-color")
        val titleColor: String,
        @SerialName("icon-color")
        val iconColor: String
    )

    // Missing or unknown raw values fall back to EVERYONE
    val visibility: Visibility
        get() = Visibility.values().firstOrNull { it.raw == _visibility } ?: Visibility.EVERYONE

    /**
     * Each predicate compares type exactly; an unrecognised type makes all six false.
     */
    val isLink: Boolean get() = itemType == "link"

    val isInAppLink: Boolean get() = itemType == "in-app-browser-link"

    val isProfile: Boolean get() = itemType == "profile"

    val isNotifications: Boolean get() = itemType == "notifications"

    val isMembershipLink: Boolean get() = itemType == "membership-link"

    val isARScanner: Boolean get() = itemType == "ar-scanner"
}
