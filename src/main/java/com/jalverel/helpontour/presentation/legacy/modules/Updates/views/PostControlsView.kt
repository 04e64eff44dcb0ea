/*
 * Builds a 48dp-high row for a feed post with a date label followed by a like button, both styled
 * from the feed config. The init block creates the views and keeps them in lateinit fields, which
 * setDate and setLikes update later. Taps on the like button call onLikeTap. It is read at tap
 * time, so a handler set after construction is used.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.presentation.legacy.misc.ButtonLayout
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.buttonLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PostControlsView(context: Context): _RelativeLayout(context) {
    private val config = AppConfig.uiConfig.feedParams

    init {

        // TOP SECTION

        linearLayout {
            // DATE LABEL

            dateTextView = textView {
                config.dateLabel.apply(this)
                // Gravity is set after the config style is applied, so this value overrides any
                // gravity the style sets.
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, matchParent)

            // LIKE BUTTON

            likeButton = buttonLayout {
                setIconFirst(true)

                setupImageView {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // dip converts these margins to pixels: 12dp before the icon separates it
                        // from the date, and 4dp after it separates it from the count.
                        leftMargin = context.dip(12)
                        rightMargin = context.dip(4)
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }

                setupTextView {
                    config.likeButton.titleLabel.apply(this)
                }

                setOnClickListener {
                    onLikeTap()
                }
            }.lparams(wrapContent, matchParent)

        }.lparams(matchParent, dip(48))
    }

    private lateinit var dateTextView: TextView
    private lateinit var likeButton: ButtonLayout
    var onLikeTap: () -> Unit = {}

    fun setDate(date: String) {
        dateTextView.text = date
    }

    fun setLikes(likesCount: String, isLiked: Boolean) {
        // Liked posts get iconSelected and others get iconUnselected, both in the same color; the
        // count text is shown exactly as passed, e.g. "3".
        val drawable = if(isLiked) {
            DrawableBuilder.getImage(
                config.likeButton.iconSelected,
                config.likeButton.iconColor
            )
        } else {
            DrawableBuilder.getImage(
                config.likeButton.iconUnselected,
                config.likeButton.iconColor
            )
        }

        likeButton.setIcon(drawable)
        likeButton.setText(likesCount)
    }
}
