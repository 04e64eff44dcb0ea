/*
 * Declares two URL-opening calls: one takes an optional NavigationFragment (null by default), the
 * other opens an external browser.
 */
package com.jalverel.helpontour.interfaces

import com.jalverel.helpontour.Modules.navigation.NavigationFragment

interface FragmentNavigationManager {
    fun openGlobalTurbolink(url: String, navFragment: NavigationFragment? = null)
    fun openUrlInExternalBrowser(url: String)
}
