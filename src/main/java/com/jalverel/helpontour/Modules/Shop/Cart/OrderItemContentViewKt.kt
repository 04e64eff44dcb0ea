@file:JvmName("OrderItemContentViewKt")

package com.jalverel.helpontour.Modules.Shop.Cart

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

// Inline function of OrderItemContentView for Kotlin
inline fun ViewManager.cartItemContentView(init: OrderItemContentView.() -> Unit = {}): OrderItemContentView = ankoView({ OrderItemContentView(it) }, theme = 0, init = init)
