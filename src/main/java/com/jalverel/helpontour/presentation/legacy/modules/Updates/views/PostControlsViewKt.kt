/*
 * Anko DSL builder that creates a PostControlsView, runs init on it and adds it to this parent.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.postControlsView(init: PostControlsView.() -> Unit = {}): PostControlsView = ankoView(::PostControlsView, 0, init)
