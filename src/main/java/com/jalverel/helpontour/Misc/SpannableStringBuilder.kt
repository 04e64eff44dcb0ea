package com.jalverel.helpontour.Misc

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Gravity

/**
 * Builds a text with an icon at its start or end. The icon takes the place of the first or last
 * character, so the text should carry a spare space there.
 */
class SpannableStringBuilder {

    private var text: String = ""
    private var icon: Drawable? = null
    private var iconFirst = false
    private var gravity = Gravity.CENTER_VERTICAL

    fun setText(text: String): SpannableStringBuilder {
        this.text = text
        return this
    }

    /**
     * CENTER_VERTICAL centres the icon on the text; any other gravity puts it on the baseline.
     */
    fun setIcon(icon: Drawable, iconFirst: Boolean = false, gravity: Int = Gravity.CENTER_VERTICAL): SpannableStringBuilder {
        this.icon = icon
        this.iconFirst = iconFirst
        this.gravity = gravity
        return this
    }

    fun setDrawable(drawable: Drawable): SpannableStringBuilder = setIcon(drawable)

    fun build(): SpannableString {
        val result = SpannableString(text)
        val icon = icon ?: return result
        if (text.isEmpty()) return result
        if (icon.bounds.isEmpty) icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val span = if (gravity == Gravity.CENTER_VERTICAL) CenteredImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
            else ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
        val index = if (iconFirst) 0 else text.length - 1
        result.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }
}
