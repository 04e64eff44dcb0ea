/*
 * Builds a clickable row that holds one "more_icon" image, tinted with the feed's author-label
 * color, and passes taps to an optional callback. The image is a state-list drawable made from
 * three versions of the icon: full opacity, alpha 204/255 (about 80%) and alpha 153/255 (60%).
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.withAlpha

class PostActionButton(context: Context): _LinearLayout(context) {

    init {
        isClickable = true

        imageView {
            val iconColor = AppConfig.uiConfig.feedParams.authorLabel.color.hexToColor()
            val drawableId = "more_icon"

            val normalState = DrawableBuilder.getImage(drawableId, iconColor)
            val normalPressedState = DrawableBuilder.getImage(drawableId, iconColor.withAlpha(204))
            val pressedState = DrawableBuilder.getImage(drawableId, iconColor.withAlpha(153))

            // If any of the three images can't be built, no drawable is set and the image view
            // stays empty, but the row still takes taps.
            if (normalState != null && pressedState != null && normalPressedState != null) {
                setImageDrawable(DrawableBuilder.stateListDrawable(
                    { normalState },
                    { pressedState },
                    { normalPressedState }
                ))
            }
        }

        setOnClickListener {
            // onClick is read at tap time, so a callback assigned after construction is used;
            // while it is null, a tap does nothing.
            onClick?.invoke()
        }
    }

    var onClick: (() -> Unit)? = null
}
