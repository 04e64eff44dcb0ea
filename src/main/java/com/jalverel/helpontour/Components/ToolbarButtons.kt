/*
 * Declares the concrete toolbar buttons, each a ToolbarButton with a fixed drawable. ProfileButton
 * also reads the profile button label from AppConfig.uiConfig when it is built. If a label is set,
 * it moves the icon to the right edge and places the text to its left, both vertically centred.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.widget.TextView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko.dip

class BackButton(context: Context) : ToolbarButton(context, R.drawable.ic_chevron_left)

class CloseButton(context: Context) : ToolbarButton(context, R.drawable.ic_close)

class RefreshButton(context: Context) : ToolbarButton(context, R.drawable.ic_refresh)

/**
 * The profile icon, with the configured label before it when there is one.
 */
class ProfileButton(context: Context) : ToolbarButton(context, R.drawable.ic_profile) {
    init {
        // A null label leaves the icon centred, exactly as ToolbarButton laid it out.
        AppConfig.uiConfig.updates.profileButton.label?.let { label ->
            val iconId = generateViewId()
            // LEFT_OF needs the icon to have an id, and generateViewId gives one that does not
            // clash with ids from resources.
            iconView.id = iconId
            (iconView.layoutParams as LayoutParams).apply {
                // The cast relies on ToolbarButton having added the icon with
                // RelativeLayout.LayoutParams. The centre rule is removed so it does not compete
                // with the right alignment.
                removeRule(CENTER_IN_PARENT)
                addRule(CENTER_VERTICAL)
                addRule(ALIGN_PARENT_RIGHT)
            }
            addView(TextView(context).apply {
                text = label
                typeface = Font.semiboldTF()
                textSize = 14f
                setTextColor(AppConfig.uiConfig.iconColor.hexToColor())
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_VERTICAL)
                addRule(LEFT_OF, iconId)
                rightMargin = dip(4)
            })
        }
    }
}
