package com.jalverel.helpontour.core.extensions

import android.view.ViewManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.jetbrains.anko.custom.ankoView

/**
 * Adds a ComposeView showing content to an Anko layout, like the DSL's own view functions.
 */
fun ViewManager.ankoComposeView(content: @Composable () -> Unit): ComposeView =
    ankoView({ ComposeView(it) }, theme = 0) { setContent(content) }
