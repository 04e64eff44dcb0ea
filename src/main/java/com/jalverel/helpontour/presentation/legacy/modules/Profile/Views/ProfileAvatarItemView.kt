/*
 * Shows the avatar as a 160dp circle centred on a background in the style's placeholder colour.
 * setAvatarImageUrl loads the picture through Glide, and setOnImageClick wires a tap on the
 * picture to a callback.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView

/**
 * The avatar row: the user's picture, centred on the configured placeholder colour; tapping it
 * asks for a new one.
 */
class ProfileAvatarItemView(context: Context, style: ProfileItem.AvatarItemStyle) : _RelativeLayout(context) {

    private val avatarImageView: ImageView

    init {
        setBackgroundColor(style.placeholderColor.hexToColor())
        avatarImageView = imageView {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }.lparams(dip(160), dip(160)) { centerInParent() }
    }

    fun setAvatarImageUrl(url: String?) {
        // Shows ic_astronaut while the picture loads and crops the result to a circle. A new call
        // into the same ImageView replaces Glide's earlier request for it.
        Glide.with(this).load(url).placeholder(R.drawable.ic_astronaut).transform(CircleCrop()).into(avatarImageView)
    }

    fun setOnImageClick(onClick: () -> Unit) {
        // Only the picture reacts to taps, not the whole row, and each call replaces the previous
        // listener.
        avatarImageView.setOnClickListener { onClick() }
    }
}
