package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bottom tab bar: its tabs in order, their label style, its background and the optional
 * central button drawn between the two halves of the tabs.
 */
@Serializable
class Tabbar(
    val items: List<Item>,
    @SerialName("item-label") val itemLabel: ItemLabel,
    @SerialName("background-color") val backgroundColor: String,
    @SerialName("central-button") val centralButton: CentralButton? = null
) {
    /**
     * One tab. "type" is one of updates, tour, tour-web, join-web, shop-web, scan-ar,
     * community-board, profile, audio-player; "icon" names a drawable.
     */
    @Serializable
    class Item(
        val type: String,
        val text: String,
        val icon: String? = null
    )

    @Serializable
    class ItemLabel(
        val font: Font,
        @SerialName("font-size") val fontSize: Int,
        val color: StateListColor
    )

    /**
     * Live streams are announced by a badge on the updates tab, so they are followed only when the
     * tab bar has one.
     */
    fun hasLivestream(): Boolean = items.any { it.isUpdates() }
}

/**
 * The central button of the tab bar; "type" is "ar" (opens the scanner), "menu" (opens the menu)
 * or "hidden".
 */
@Serializable
class CentralButton(
    val type: String
) {
    fun isAR(): Boolean = type == "ar"

    fun isMenu(): Boolean = type == "menu"

    fun isHidden(): Boolean = type == "hidden"
}

fun Tabbar.Item.isUpdates(): Boolean = type == "updates"

fun Tabbar.Item.isTour(): Boolean = type == "tour"

fun Tabbar.Item.isTourWeb(): Boolean = type == "tour-web"

fun Tabbar.Item.isJoinWeb(): Boolean = type == "join-web"

fun Tabbar.Item.isShopWeb(): Boolean = type == "shop-web"

fun Tabbar.Item.isScanAR(): Boolean = type == "scan-ar"

fun Tabbar.Item.isCommunityBoard(): Boolean = type == "community-board"

fun Tabbar.Item.isProfile(): Boolean = type == "profile"

fun Tabbar.Item.isAudioPlayer(): Boolean = type == "audio-player"
