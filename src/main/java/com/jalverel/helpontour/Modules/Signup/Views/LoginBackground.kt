package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

/**
 * The login screens' background: a dark full-screen backdrop with the artist's logo near the top
 * (shown when the config asks for it). The sign-up screen dims the logo when its form overlaps it,
 * unless the background is blurred.
 */
class LoginBackground(context: Context, logoVisible: Boolean) : _RelativeLayout(context) {

    var onLayoutChanged: () -> Unit = {}
    var isInBluredState = false

    init {
        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        setBackgroundResource(R.color.login_background)
        addView(ImageView(context).apply {
            id = R.id.login_background_image_view_id
            setImageResource(R.drawable.login_logo)
            visibility = if (logoVisible) View.VISIBLE else View.GONE
        }, RelativeLayout.LayoutParams(dip(96), dip(96)).apply {
            addRule(CENTER_HORIZONTAL)
            topMargin = dip(64)
        })
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onLayoutChanged() }
    }
}
