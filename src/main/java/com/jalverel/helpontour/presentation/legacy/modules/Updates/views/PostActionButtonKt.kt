/*
 * Anko DSL builder that creates a PostActionButton, runs init on it and adds it to this parent.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.postActionButton(init: PostActionButton.() -> Unit = {}): PostActionButton = ankoView(::PostActionButton, 0, init)
