/*
 * Base for pages hosted by NavigationFragment: it reports title changes through a callback and
 * runs replaceable hooks after resume and pause.
 */
package com.jalverel.helpontour.Modules.navigation

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

abstract class NavigationChildFragment() : Fragment() {
    /**
     * Every assignment invokes onNavigationTitleChange if one is set, even when the title is
     * unchanged; the initial empty value does not.
     */
    var navigationTitle: String by Delegates.observable("") { _, _, newValue -> onNavigationTitleChange?.invoke(newValue) }

    var navigationFragment: WeakReference<NavigationFragment>? = null
    var onNavigationTitleChange: ((String) -> Unit)? = null
    var onResumeBlock: () -> Unit = {}
    var onPauseBlock: () -> Unit = {}

    override fun onResume() {
        super.onResume()

        onResumeBlock()
    }

    override fun onPause() {
        super.onPause()

        onPauseBlock()
    }
}
