/*
 * Runs a custom toolbar layout. It clears the Toolbar's own title and subtitle, styles the inner
 * title and subtitle TextViews from AppConfig.uiConfig, and lets screens set the title, subtitle
 * and left and right buttons. Child views are looked up by id on every access, so the toolbar must
 * contain those ids or the !! lookups throw. setupWithNavController keeps the title in step with
 * navigation and clears the left button on top-level destinations.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.ToolbarButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.NavigationTitle
import com.jalverel.helpontour.UIConfigComponents.TitleImpl
import com.jalverel.helpontour.UIConfigComponents.toTypeface

import org.jetbrains.anko.textColor

class ToolbarManager (
    val context: Context,
    private val toolbar: Toolbar
)
{
    private val toolbarUIConfig: NavigationTitle = AppConfig.uiConfig.navigationTitle
    private val titleContainer: LinearLayout
        get() = toolbar.findViewById<LinearLayout>(R.id.title_container)!!
    private val toolbarTitle: TextView
        get() = toolbar.findViewById<TextView>(R.id.toolbar_title)!!
    private val toolbarSubtitle: TextView
        get() = toolbar.findViewById<TextView>(R.id.toolbar_subtitle)!!
    private val leftButtonContainer: RelativeLayout
        get() = toolbar.findViewById<RelativeLayout>(R.id.toolbar_left_button_container)!!
    private val rightButtonContainer: RelativeLayout
        get() = toolbar.findViewById<RelativeLayout>(R.id.toolbar_right_button_container)!!

    init
    {
        toolbar.title = null
        toolbar.subtitle = null
        toolbar.setPadding(0, 0, 0, 0)
        // For the first draw, the main title takes the second-line config and the subtitle the
        // first-line config. setTitle restyles the title again on every call.
        toolbarTitle.typeface = toolbarUIConfig.twoLines.lines.secondLine.font.toTypeface()
        toolbarSubtitle.typeface = toolbarUIConfig.twoLines.lines.firstLine.font.toTypeface()
        toolbarTitle.textColor = toolbarUIConfig.twoLines.lines.secondLine.color.hexToColor()
        toolbarSubtitle.textColor = toolbarUIConfig.twoLines.lines.firstLine.color.hexToColor()
    }

    fun resetToolbarState()
    {
        // Clears the title, the subtitle and the right button, but the left button keeps whatever
        // was set.
        setTitle(null, null)
        setRightIcon(null)
    }

    fun hideToolbar()
    {
        toolbar.visibility = View.GONE
    }

    fun setToolbarVisible(isVisible: Boolean)
    {
        toolbar.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun setTitle (title: String?, subtitile: String? = null, labelParams: LabelParams? = null)
    {
        // Explicit labelParams take priority. Otherwise a null subtitle selects the one-line title
        // style, and any non-null subtitle, even a blank one, selects the two-line second-line
        // style.
        if (labelParams != null) {
            labelParams.apply(toolbarTitle)
        } else when {
            subtitile == null -> configTitleWith(toolbarUIConfig.oneLine.title)
            else -> configTitleWith(toolbarUIConfig.twoLines.lines.secondLine)
        }
        // The title is also set on the Toolbar itself, which init had set to null.
        toolbar.title = title
        toolbarTitle.text = title
        toolbarSubtitle.text = subtitile
        // A null or blank subtitle hides the view.
        toolbarSubtitle.visibility = if (subtitile.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun setLeftIcon(icon: ToolbarButton?, onClick: (() -> Unit)? = null)
    {
        // The old button is removed first, so the container holds at most the one given icon.
        leftButtonContainer.removeAllViews()
        if (icon != null)
        {
            leftButtonContainer.addView(icon)
            leftButtonContainer.visibility = View.VISIBLE
            leftButtonContainer.setOnClickListener { onClick?.invoke() }
        }
        else
        {
            leftButtonContainer.visibility = View.GONE
            // A null icon hides the container and installs a no-op listener, so a previous onClick
            // cannot fire.
            leftButtonContainer.setOnClickListener { }
        }
    }

    fun setRightIcon(icon: ToolbarButton?, onClick: (() -> Unit)? = null)
    {
        rightButtonContainer.removeAllViews()
        if (icon != null)
        {
            rightButtonContainer.addView(icon)
            rightButtonContainer.visibility = View.VISIBLE
            rightButtonContainer.setOnClickListener { onClick?.invoke() }
        }
        else
        {
            rightButtonContainer.visibility = View.GONE
            rightButtonContainer.setOnClickListener { }
        }
    }

    fun setupWithNavController(navController: NavController, topLevelDestinations: Set<Int>) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            setTitle(destination.label?.toString())
            // The left button is cleared only for ids in topLevelDestinations; on other
            // destinations it stays as the screen set it.
            if (destination.id in topLevelDestinations) {
                setLeftIcon(null)
            }
        }
    }

    /**
     * Applies font, size and color from a single title config to the main title only.
     */
    private fun configTitleWith(config: TitleImpl) = with(toolbarTitle) {
        typeface = config.font.toTypeface()
        setTextSize(config.fontSize)
        textColor = config.color.hexToColor()
    }
}
