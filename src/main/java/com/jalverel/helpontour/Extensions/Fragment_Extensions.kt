package com.jalverel.helpontour.Extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

val Fragment.isDestroyed: Boolean
    get() = lifecycle.currentState == Lifecycle.State.DESTROYED

/**
 * The fragment's NavController, or null when the fragment is not in a navigation host.
 */
fun Fragment.safeFindNavController(): NavController? =
    try {
        findNavController()
    } catch (e: IllegalStateException) {
        null
    }
