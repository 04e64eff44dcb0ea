/*
 * Anko DSL builder that creates an EmptyScreenView, runs init on it and adds it to this
 * ViewManager.
 */
package com.jalverel.helpontour.Components

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.emptyScreenView(init: EmptyScreenView.() -> Unit = {}): EmptyScreenView {
    return ankoView({ EmptyScreenView(it) }, 0) { init() }
}
