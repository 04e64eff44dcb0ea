/*
 * Stacks a toolbar above a container that fills the rest of the height, on the configured
 * background colour.
 */
package com.jalverel.helpontour.Modules.navigation

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.HelpOnTourToolbar
import com.jalverel.helpontour.R

/**
 * NavigationFragment's view: its toolbar above the container that holds the current child.
 */
class NavigationFragmentView(context: Context) : LinearLayout(context) {
    companion object {
        /**
         * A fixed, public id, so code that places the current child can find the container.
         */
        val navHostContainerId = R.id.navigation_fragment_container
    }

    val toolbar: Toolbar = HelpOnTourToolbar(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(AppConfig.uiConfig.primaryBgColor.hexToColor())
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the container take all the height the toolbar leaves.
        addView(FrameLayout(context).apply { id = navHostContainerId }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
