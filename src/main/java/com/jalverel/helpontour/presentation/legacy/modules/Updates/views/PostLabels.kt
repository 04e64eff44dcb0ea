/*
 * Defines the small label views of a post cell: a featured tag, an exclusive tag styled from the
 * feed config, and an author row with an optional badge image loaded by Glide. Each view comes
 * with an Anko DSL builder so cell layouts can nest it.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.toColor
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

/**
 * The "Featured" tag over a featured post's media.
 */
class FeaturedLabel(context: Context) : TextView(context) {
    init {
        setText(R.string.updates_featured)
        setTextColor(Color.WHITE)
        // Uses the same background colour as the live badge in FeedView.
        setBackgroundColor(R.color.updates_live_badge.toColor())
        setPadding(dip(8), dip(2), dip(8), dip(2))
    }
}

/**
 * The tag of a members-only post.
 */
class ExclusiveLabel(context: Context) : TextView(context) {
    init {
        // Styled with the feed's date-label config, so the tag matches the post's date text.
        setupConfig(AppConfig.uiConfig.feedParams.dateLabel)
        setText(R.string.updates_exclusive)
    }
}

/**
 * A post's author: the name, then the author's badge when there is one.
 */
class AuthorLabel(context: Context) : _LinearLayout(context) {
    private val nameTextView: TextView
    private val badgeImageView: ImageView

    init {
        gravity = Gravity.CENTER_VERTICAL
        nameTextView = textView { setupConfig(AppConfig.uiConfig.feedParams.authorLabel) }
        // A 16dp square placed 4dp after the name, hidden until setImageUri gets a URI.
        badgeImageView = imageView { visibility = View.GONE }.lparams(dip(16), dip(16)) { leftMargin = dip(4) }
    }

    fun setAuthor(author: String) {
        nameTextView.text = author
    }

    fun setImageUri(uri: Uri?) {
        // A null URI hides the badge, so a cell reused for a post without a badge does not show
        // the previous author's badge.
        badgeImageView.visibility = if (uri == null) View.GONE else View.VISIBLE
        // A new Glide load into the same ImageView replaces any earlier request for it.
        if (uri != null) Glide.with(context).load(uri).into(badgeImageView)
    }
}

/**
 * Each builder passes the constructor reference and theme 0 (no theme override) to ankoView, which
 * runs init on the new view.
 */
inline fun ViewManager.featuredLabel(init: FeaturedLabel.() -> Unit = {}): FeaturedLabel = ankoView(::FeaturedLabel, 0, init)

inline fun ViewManager.exclusiveLabel(init: ExclusiveLabel.() -> Unit = {}): ExclusiveLabel = ankoView(::ExclusiveLabel, 0, init)

inline fun ViewManager.authorLabel(init: AuthorLabel.() -> Unit = {}): AuthorLabel = ankoView(::AuthorLabel, 0, init)
