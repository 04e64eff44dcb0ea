/*
 * Anko builder that creates a CheckboxView, adds it to this parent and applies init.
 */
@file:JvmName("CheckboxViewKt")

package com.jalverel.helpontour.Modules.Signup.Views

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.checkboxView(init: CheckboxView.() -> Unit = {}): CheckboxView {
    return ankoView({ CheckboxView(it) }, theme = 0, init = init)
}
