/*
 * Draws one profile button row as a frame with the style's background and a full-width caption,
 * centred vertically with 16dp side margins. Its horizontal alignment comes from the style.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import android.content.Context
import android.view.Gravity
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * A button row: its caption centred or at the left, as the style aligns it.
 */
class ProfileButtonItemView(context: Context, caption: String, style: ProfileItem.ButtonStyle) : _FrameLayout(context) {

    init {
        setBackgroundColor(style.backgroundColor.hexToColor())
        textView(caption) {
            style.titleLabel.apply(this)
            // LEFT maps to START; every other alignment centres the caption horizontally.
            gravity = if (style.textAlignment == ProfileItem.ButtonStyle.TextAlignment.LEFT) Gravity.START else Gravity.CENTER_HORIZONTAL
        }.lparams(matchParent, wrapContent) {
            // This layout gravity centres the text view vertically inside the frame, while the
            // text's own gravity above sets its horizontal alignment.
            gravity = Gravity.CENTER_VERTICAL
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
    }
}
