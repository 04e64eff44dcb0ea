/*
 * Lets Anko layouts declare a TextInputField inline, passing isSecure to its constructor and
 * running init on it.
 */
package com.jalverel.helpontour.Components

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

fun ViewManager.textInputField(isSecure: Boolean = false, init: TextInputField.() -> Unit = {}): TextInputField =
    ankoView({ TextInputField(it, isSecure) }, theme = 0, init = init)
