package com.jalverel.helpontour.Components

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko.dip

/**
 * An icon for the toolbar's left or right button slot, tinted with the configured icon colour.
 * The slot's container takes the clicks.
 */
open class ToolbarButton(context: Context, @DrawableRes icon: Int? = null) : RelativeLayout(context) {

    protected val iconView = ImageView(context)

    init {
        minimumWidth = dip(44)
        minimumHeight = dip(44)
        icon?.let { iconView.setImageDrawable(DrawableBuilder.getImage(it, AppConfig.uiConfig.iconColor.hexToColor())) }
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
    }
}
