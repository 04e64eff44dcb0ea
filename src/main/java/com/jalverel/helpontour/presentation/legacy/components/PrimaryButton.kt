/*
 * Sets up a ButtonLayout as the primary button. The rounded background and the text colour list
 * each have normal, disabled and pressed entries from the artist's primary button config, and the
 * text also takes the configured font and size. fill sets the text and icon. setEnabled passes the
 * state on to the text view as well, so its colour list can switch.
 */
package com.jalverel.helpontour.presentation.legacy.components

import android.content.Context
import android.graphics.drawable.Drawable
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.toTypeface
import com.jalverel.helpontour.presentation.legacy.misc.ButtonLayout
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko.dip

/**
 * The pill-shaped main action button, coloured from the primary button config. Its text colour
 * follows the enabled state.
 */
class PrimaryButton(context: Context) : ButtonLayout(context) {

    init {
        val config = ArtistConfig.shared.primaryButton
        // With a 56dp height, as the welcome page gives it, a 28dp radius makes both ends half
        // circles.
        val radius = dip(28).toFloat()
        // Each state's drawable is built from the config colour for that state with the same
        // radius.
        background = DrawableBuilder.stateListDrawable(
            { DrawableBuilder.createColorDrawable(config.bgColor.normal.hexToColor(), radius) },
            { DrawableBuilder.createColorDrawable(config.bgColor.disabled.hexToColor(), radius) },
            { DrawableBuilder.createColorDrawable(config.bgColor.highlighted.hexToColor(), radius) }
        )
        // Three positional lambdas here resolve to ColorBuilder's general overload, read as
        // normal, disabled, highlighted.
        val textColors = ColorBuilder.stateListColor(
            { config.title.color.normal.hexToColor() },
            { config.title.color.disabled.hexToColor() },
            { config.title.color.highlighted.hexToColor() }
        )
        setupTextView {
            typeface = config.title.font.toTypeface()
            textSize = config.title.fontSize
            setTextColor(textColors)
        }
    }

    /**
     * Sets the text and the icon together in one call.
     */
    fun fill(text: String, icon: Drawable?) {
        this.text = text
        this.icon = icon
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The text sits two layouts down, so it is given the state directly.
        setupTextView { isEnabled = enabled }
    }
}
