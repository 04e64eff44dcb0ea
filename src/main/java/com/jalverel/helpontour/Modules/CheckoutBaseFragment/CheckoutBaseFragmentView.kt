/*
 * Builds the checkout screen's root layout in code with Anko: a dimmed linear layout holds a
 * rounded frame, inside which a relative layout stacks a toolbar container above a second
 * container. The whole tree is built in init, so toolbar and navHostContainer are set once the
 * constructor returns. Their setters are private, so other code can only read them. The companion
 * ids let other code find both containers by id.
 */
package com.jalverel.helpontour.Modules.CheckoutBaseFragment

import android.content.Context
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Misc.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.NavBarPresence
import com.jalverel.helpontour.R
import com.jalverel.helpontour.getPrimaryBackgroundColor
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class CheckoutBaseFragmentView(context: Context) : _RelativeLayout(context) {
    companion object {
        /**
         * Also used as the anchor for the BELOW rule that places the second container under the
         * toolbar.
         */
        val toolbarContainerId = R.id.checkout_base_fragmen_toolbar_container_id
        val relativeLayoutId = R.id.checkout_base_fragmen_toolbar_container_relative_layout_id
    }

    lateinit var toolbar: HelpOnTourToolbar
        private set

    lateinit var navHostContainer: _RelativeLayout
        private set

    /**
     * The nesting order sets the draw order: dim background, then the rounded clip, then the
     * primary background and content.
     */
    init {
        linearLayout {
            backgroundColorResource = R.color.dimBackground
            // A theme value of 0 makes Anko add no theme wrapper to the context.
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                // dip converts 16 density-independent pixels to pixels, so on a 2.0-density screen
                // the radius is 32f.
                val cornerRadius = dip(16).toFloat()
                // Bottom corners are only rounded when a navigation bar is present
                val bottomCornerRadius = if (App.navBarPresence() == NavBarPresence.EXIST)
                    cornerRadius else 0f
                setTopCornerRadius(cornerRadius)
                setBottomCornerRadius(bottomCornerRadius)
                relativeLayout {
                    backgroundColor = AppConfig.uiConfig.getPrimaryBackgroundColor()
                    val toolbarContainer = relativeLayout {
                        id = toolbarContainerId
                        toolbar = HelpOnTourToolbar(context)
                        addView(toolbar)
                    }.lparams(matchParent, wrapContent)
                    relativeLayout {
                        id = relativeLayoutId
                        navHostContainer = this
                    }.lparams(matchParent, matchParent) {
                        // This relies on toolbarContainer's id having been set inside its block,
                        // so the rule points at a real sibling.
                        addRule(RelativeLayout.BELOW, toolbarContainer.id)
                    }
                    lparams(matchParent, matchParent)
                }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, matchParent)
    }
}
