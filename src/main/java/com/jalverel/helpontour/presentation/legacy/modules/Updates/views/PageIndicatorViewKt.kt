/*
 * Adds a DSL builder so Anko layouts can nest a PageIndicatorView like a built-in view.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.view.ViewManager
import com.rd.PageIndicatorView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.pageIndicatorView(init: PageIndicatorView.() -> Unit = {}): PageIndicatorView =
    ankoView({ context: Context -> PageIndicatorView(context) }, 0, init)
