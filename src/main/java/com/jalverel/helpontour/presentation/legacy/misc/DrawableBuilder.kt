/*
 * Static helpers that build drawables for the legacy views: plain or rounded color shapes, tinted
 * images loaded by resource id or by name, and StateListDrawables that switch between drawables by
 * enabled, pressed and focused state. Resources come from App.context. The name-based loaders
 * return null instead of throwing, and the StateListColor variant combines three tinted copies of
 * one image into a state list.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.UIConfigComponents.StateListColor
import org.jetbrains.anko.dip

class DrawableBuilder {

    companion object {

        fun createStateListDrawable(normal: Drawable, highlighted:Drawable): StateListDrawable {
            return StateListDrawable().apply {
                // StateListDrawable uses the first entry whose states all match, so an enabled,
                // pressed view skips this entry, which requires not pressed, and gets highlighted
                // from the next one.
                addState(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed), normal)
                addState(intArrayOf(android.R.attr.state_pressed), highlighted)
                addState(intArrayOf(android.R.attr.state_focused), highlighted)
            }
        }

        fun createOvalShapeDrawable(@ColorInt color: Int): ShapeDrawable {
            return ShapeDrawable(OvalShape()).apply {
                paint.color = color
            }
        }

        /**
         * Drawables arrive as factories, so each one is created only for the states the caller
         * supplies. Entries are added as disabled, pressed, focused, then enabled; with
         * first-match order, a disabled view shows the disabled drawable even while pressed, and
         * normal applies only when the view is neither pressed nor focused.
         */
        fun stateListDrawable(normal: () -> Drawable, disabled: (() -> Drawable)? = null, highlighted: (() -> Drawable)? = null): StateListDrawable {
            val drawables = StateListDrawable()
            drawables.alpha = 255
            disabled?.let { drawables.addState(intArrayOf(-android.R.attr.state_enabled), it()) }

            highlighted?.let {
                drawables.addState(intArrayOf(android.R.attr.state_pressed), it())
                drawables.addState(intArrayOf(android.R.attr.state_focused), it())
            }

            drawables.addState(intArrayOf(android.R.attr.state_enabled), normal())

            return drawables
        }

        fun stateListDrawable(normal: Drawable, disabled: Drawable, highlighted: Drawable): StateListDrawable {
            return stateListDrawable({ normal }, { disabled }, { highlighted })
        }

        fun stateListDrawable(@ColorInt normal: Int, @ColorInt disabled: Int, @ColorInt highlighted: Int): StateListDrawable {
            return stateListDrawable({ createColorDrawable(normal) }, { createColorDrawable(disabled) }, { createColorDrawable(highlighted) })
        }

        fun colorDrawable(@ColorRes colorResource: Int, corerRadius: Float = 0.0f, borderColorResource: Int? = null): Drawable {
            return createColorDrawable(colorResource.toColor(), corerRadius, borderColorResource?.toColor())
        }

        fun createColorDrawable(@ColorInt color: Int, cornerRadius: Float = 0.0f, @ColorInt borderColor: Int? = null): Drawable {
            // The Context receiver is needed for dip, which converts the 1dp border width into
            // pixels for the current screen density.
            with(App.context) {
                return GradientDrawable().apply {
                    setColor(color)
                    setCornerRadius(cornerRadius)

                    if (borderColor != null) {
                        setStroke(dip(1), borderColor)
                    }
                }
            }
        }

        fun icon(@DrawableRes resource: Int, @ColorRes colorResource: Int): Drawable? {
            return getImage(resource, ResourcesCompat.getColor(App.context.resources, colorResource, null))
        }

        fun getImage(@DrawableRes resource: Int, @ColorInt color: Int): Drawable? {
            val image = ResourcesCompat.getDrawable(App.context.resources, resource, null)
            if (image != null) {
                // SRC_ATOP paints the color over the image's opaque pixels only and leaves
                // transparent areas clear.
                image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }

            return image
        }

        fun getImage(name: String, @ColorInt color: Int? = null): Drawable? {
            with(App.context) {
                try {
                    // getIdentifier returns 0 for an unknown name; decodeResource then gives null
                    // and so does this function, and any exception during loading is also turned
                    // into null.
                    val identifier = resources.getIdentifier(name, "drawable", packageName)
                    val bitmap = BitmapFactory.decodeResource(this.resources, identifier) ?: return null
                    val dr = BitmapDrawable(resources, bitmap)
                    // SRC_IN replaces every visible pixel with the color while keeping the
                    // bitmap's alpha, which gives a flat single-color icon.
                    if (color != null) dr.setColorFilter(color, PorterDuff.Mode.SRC_IN)

                    return dr
                }
                catch (e: Throwable) {
                    return null
                }
            }
        }

        fun getBitmapImage(name: String?): Bitmap? {
            with(App.context) {
                // Unknown names and undecodable resources give null, like getImage.
                val identifier = resources.getIdentifier(name ?: return null, "drawable", packageName)
                if (identifier == 0) return null
                // This goes through getDrawable and toBitmap rather than BitmapFactory, so the
                // resource is rendered into a bitmap instead of being decoded from image bytes.
                return ResourcesCompat.getDrawable(resources, identifier, null)?.toBitmap()
            }
        }

        fun getImage(name: String, colors: StateListColor): Drawable? {
            var returnValue: Drawable? = null

            val normalColor = colors.normal.hexToColor()
            // Three separate loads give three independent drawables, each with its own color
            // filter. The nesting stops at the first failed load, so one missing variant makes the
            // whole result null.
            val normal = getImage(name, normalColor)

            if (normal != null) {

                val highlightedColor = colors.highlighted.hexToColor()
                val highlighted = getImage(name, highlightedColor)

                if (highlighted != null) {

                    val disabledColor = colors.disabled.hexToColor()
                    val disabled = getImage(name, disabledColor)

                    if (disabled != null) {
                        returnValue = stateListDrawable({ normal }, { disabled }, { highlighted })
                    }
                }
            }

            return returnValue
        }
    }
}
