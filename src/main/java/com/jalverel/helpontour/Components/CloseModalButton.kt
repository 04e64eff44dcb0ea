package com.jalverel.helpontour.Components

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.ViewManager
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko.button
import org.jetbrains.anko.dip

/**
 * Background of a modal's close button: the normal state, and the pressed state one shade
 * lighter.
 */
object CloseModalButtonBackground : () -> Drawable {
    override fun invoke(): Drawable = DrawableBuilder.colorDrawable(R.color.close_modal_button)
}

object CloseModalButtonPressedBackground : () -> Drawable {
    override fun invoke(): Drawable = DrawableBuilder.colorDrawable(R.color.close_modal_button_pressed)
}

/**
 * The full-width button that closes a modal: its title with a close icon at the end.
 */
fun ViewManager.closeModalButton(title: String, init: Button.() -> Unit = {}): Button = button {
    background = DrawableBuilder.stateListDrawable(CloseModalButtonBackground, null, CloseModalButtonPressedBackground)
    typeface = Font.semiboldTF()
    textSize = 16f
    setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
    val size = dip(12)
    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)?.apply {
        setBounds(0, 0, size, size)
        setColorFilter(ResourcesCompat.getColor(App.context.resources, R.color.white, null), PorterDuff.Mode.SRC_ATOP)
    }
    // Four spaces pad each side; the last one is replaced by the icon.
    val newText = "    $title    "
    text = SpannableString(newText).apply {
        if (icon != null) setSpan(CenteredImageSpan(icon, ImageSpan.ALIGN_BASELINE), newText.length - 1, newText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    transformationMethod = null
    init()
}
