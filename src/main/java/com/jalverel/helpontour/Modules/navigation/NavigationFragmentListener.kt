/*
 * Reports a switch of the current child fragment; either side may be null.
 */
package com.jalverel.helpontour.Modules.navigation

interface NavigationFragmentListener {
    fun currentChildFragmentChanged(old: NavigationChildFragment?, new: NavigationChildFragment?)
}
