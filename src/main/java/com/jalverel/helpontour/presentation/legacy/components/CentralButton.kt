/*
 * Builds the tab bar's central button in code: a coloured circle, an icon with a word under it,
 * and a small red badge, each centred in a RelativeLayout. The circle uses the primary button
 * background colour, and the icon and word take the black or white opposite to it. At creation the
 * button shows the scan or menu icon depending on the tab bar config. switchIcon later swaps
 * between menu and close, with an optional fade, and updateNotificationBadge shows or hides the
 * badge.
 */
package com.jalverel.helpontour.presentation.legacy.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.core.extensions.hexToOppositeBlackOrWhiteColorInt
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko.dip

/**
 * The round button in the middle of the tab bar: it opens the AR scanner or the menu, with the
 * matching icon, in the primary button colour.
 */
class CentralButton(context: Context) : RelativeLayout(context) {

    enum class Icon { OPEN_MENU, CLOSE_MENU }

    private val backgroundColorHex = ArtistConfig.shared.primaryButton.bgColor.normal
    private val circle = ImageView(context)
    private val iconView = ImageView(context)
    // The icons are placeholder art: the button carries its word under the icon.
    private val label = TextView(context)
    private val content = LinearLayout(context)
    private val badge = View(context)

    init {
        circle.background = DrawableBuilder.createOvalShapeDrawable(backgroundColorHex.hexToColor()) // a ShapeDrawable has no size: as the background it fills the view
        // Starts at 56dp; setAvailableWidth can shrink it.
        addView(circle, LayoutParams(dip(56), dip(56)).apply { addRule(CENTER_IN_PARENT) })
        label.textSize = 10f
        label.setTextColor(backgroundColorHex.hexToOppositeBlackOrWhiteColorInt())
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.addView(iconView)
        content.addView(label)
        // The icon and word column is centred on its own, separate from the circle, so resizing
        // the circle does not move it.
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        badge.background = DrawableBuilder.createOvalShapeDrawable(context.getColor(R.color.red))
        badge.visibility = View.GONE
        // Hidden until updateNotificationBadge(true) is called.
        addView(badge, LayoutParams(dip(10), dip(10)).apply {
            addRule(CENTER_IN_PARENT)
            leftMargin = dip(30)
            bottomMargin = dip(30)
            // Translated by half the margin difference: leftMargin 30dp and bottomMargin 30dp move
            // the badge 15dp right and 15dp up from the centre.
            badge.translationX = (leftMargin - rightMargin) / 2f
            badge.translationY = (topMargin - bottomMargin) / 2f
        })
        // A missing centralButton config counts as not AR, so the menu icon and word are shown.
        val isAR = ArtistConfig.shared.tabbar.centralButton?.isAR() == true
        setIcon(if (isAR) R.drawable.ic_central_button_scan else R.drawable.ic_central_button_menu, if (isAR) "Scan" else "Menu")
    }

    /**
     * The circle fits the width given, up to 56dp.
     */
    fun setAvailableWidth(width: Int) {
        // The circle stays square. For example, 40dp of width gives a 40dp circle, while 80dp
        // still gives 56dp.
        val size = minOf(width, dip(56))
        circle.layoutParams = circle.layoutParams.apply {
            this.width = size
            this.height = size
        }
    }

    fun switchIcon(icon: Icon, animated: Boolean) {
        // Any icon other than CLOSE_MENU gives the menu drawable, so the scan icon set at creation
        // does not come back after a switch.
        val resource = if (icon == Icon.CLOSE_MENU) R.drawable.ic_close else R.drawable.ic_central_button_menu
        val word = if (icon == Icon.CLOSE_MENU) "Close" else "Menu"
        if (!animated) return setIcon(resource, word)
        // Fades the content out over 100ms, swaps the icon and word at the end of the fade, then
        // fades back in over 100ms, 200ms in all.
        content.animate().alpha(0f).setDuration(100).withEndAction {
            setIcon(resource, word)
            content.animate().alpha(1f).setDuration(100).start()
        }.start()
    }

    fun updateNotificationBadge(visible: Boolean) {
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setIcon(resource: Int, word: String) {
        // The icon is tinted in the same opposite black or white as the label, so both stay
        // readable on the circle.
        iconView.setImageDrawable(DrawableBuilder.getImage(resource, backgroundColorHex.hexToOppositeBlackOrWhiteColorInt()))
        label.text = word
    }
}
