package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bottom tab bar of the older main screen; the same "tabbar" key as ArtistConfig's.
 */
@Serializable
class Tabbar(
    val items: List<Item>,
    @SerialName("item-label") val itemLabel: ButtonTitle,
    @SerialName("background-color") val backgroundColor: String
) {
    /**
     * One tab. "type" is one of updates, tour, tour-web, join-native, shop-native, join-web,
     * shop-web, scan-ar, community-board; "icon" names a drawable.
     */
    @Serializable
    class Item(
        val type: String,
        val text: String,
        val icon: String? = null
    )
}

fun isUpdates(item: Tabbar.Item): Boolean = item.type == "updates"

fun isTour(item: Tabbar.Item): Boolean = item.type == "tour"

fun isTourWeb(item: Tabbar.Item): Boolean = item.type == "tour-web"

fun isJoinNative(item: Tabbar.Item): Boolean = item.type == "join-native"

fun isShopNative(item: Tabbar.Item): Boolean = item.type == "shop-native"

fun isJoinWeb(item: Tabbar.Item): Boolean = item.type == "join-web"

fun isShopWeb(item: Tabbar.Item): Boolean = item.type == "shop-web"

fun isScanAR(item: Tabbar.Item): Boolean = item.type == "scan-ar"

fun isCommunityBoard(item: Tabbar.Item): Boolean = item.type == "community-board"

val Tabbar.Item.isJoinNative: Boolean
    @JvmName("isJoinNativeTab") get() = isJoinNative(this)

val Tabbar.Item.isJoinWeb: Boolean
    @JvmName("isJoinWebTab") get() = isJoinWeb(this)

fun Tabbar.containsNativeTour(): Boolean = items.any(::isTour)

fun Tabbar.containsTourWeb(): Boolean = items.any(::isTourWeb)
