/*
 * Builds one comment row in code with Anko. The row has a header with the author name and a
 * more-actions button, then the message body with tappable link spans, then a footer with the time
 * and a Reply label. The view tree is built once in init, which stores three text views in
 * lateinit fields that setupWithItem fills for each message. Taps are forwarded through nullable
 * callback properties the owner assigns, so a tap with no callback set does nothing. All styling
 * comes from the message item section of AppConfig's community board chat config.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.ChatMessageCell
import com.jalverel.helpontour.Modules.Updates.views.PostActionButton
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.UIConfigComponents.toTypeface

import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk15.listeners.onClick

/**
 * As a ChatMessageCell, the row is bound through setupWithItem and reports link taps through
 * onLinkTap.
 */
class CommentItemCell(context: Context): _RelativeLayout(context), ChatMessageCell {
    override var onLinkTap: ((MessageUIModel.MessageURL) -> Unit)? = null
    var onReplyButtonTap: (() -> Unit)? = null
    var onAutorTap: (() -> Unit)? = null
    var onMoreButtonTap: (() -> Unit)? = null
    /**
     * Assigned while init builds the layout, so they are set before setupWithItem can run.
     */
    private lateinit var usernameTV: TextView
    private lateinit var bodyTV: TextView
    private lateinit var timeTV: TextView
    /**
     * Read once at construction, so later config changes only reach views created afterwards.
     */
    private val uiConfig: CommentsScreen.MessageItem = AppConfig.uiConfig.communityBoardChat.messageItem

    init {
        verticalLayout {
            constraintLayout {
                usernameTV = textView {
                    textColor = uiConfig.usernameLabel.color.hexToColor()
                    typeface = uiConfig.usernameLabel.font.toTypeface()
                    textSize = uiConfig.usernameLabel.fontSize
                    gravity = Gravity.CENTER_VERTICAL
                    onClick { onAutorTap?.invoke() }
                }.lparams {
                    // A fixed height from the config's line height, with centred gravity, keeps
                    // the name vertically centred whatever the font size.
                    height = dip(uiConfig.usernameLabel.lineHeight)
                    width = wrapContent
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                }

                // With a theme of 0 the button is built with no extra theme applied.
                ankoView({ PostActionButton(it) }, theme = 0) {
                    setOnClick { onMoreButtonTap?.invoke() }
                }.lparams {
                    topToTop = PARENT_ID
                    rightToRight = PARENT_ID
                }
            }

            bodyTV = textView {
                // Needed for clickable spans in the body to react to touches; without it links
                // would be drawn but taps ignored.
                movementMethod = LinkMovementMethod.getInstance()
                uiConfig.bodyLabel.apply(this)
            }.lparams(width = matchParent, height = wrapContent)

            relativeLayout {
                timeTV = textView {
                    // RelativeLayout rules refer to views by id, so the time label needs one for
                    // the Reply label to be placed to its right.
                    id = View.generateViewId()
                    // Both timeLabel and replyButton are optional in the config; when null, the
                    // TextView keeps its default style.
                    uiConfig.timeLabel?.apply(this)
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                textView {

                    isClickable = true
                    isFocusable = true

                    text = "Reply"

                    uiConfig.replyButton?.let {
                        setTextColor(it.title.color.toColorStateList())
                        typeface = it.title.font.toTypeface()
                        textSize = it.title.fontSize
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    onClick { onReplyButtonTap?.invoke() }

                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(4)
                    addRule(RelativeLayout.RIGHT_OF, timeTV.id)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(3)
            }

        }.lparams(width = matchParent, height = wrapContent) {
            topMargin = dip(32)
            rightMargin = dip(24)
            leftMargin = dip(24)
            bottomMargin = dip(32)
        }
    }
    override fun setupWithItem(item: MessageUIModel) {
        usernameTV.text = item.author
        timeTV.text = item.date
        val spannableBody = SpannableString(item.body)
        // This local re-reads the config and shadows the field inside this method.
        val uiConfig = AppConfig.uiConfig.communityBoardChat.messageItem
        item.links.forEach { linkData ->
            val linkRange = IntRange(linkData.start, linkData.start + linkData.length)
            var font = uiConfig.bodyLabel.font.toTypeface()
            var color = uiConfig.bodyLabel.color.hexToColor()
            // Mentions are styled like the username label and shown without underline
            if (linkData.isMention) {
                font = uiConfig.usernameLabel.font.toTypeface()
                color = uiConfig.usernameLabel.color.hexToColor()
            }
            // Each span's handler captures its own linkData, so a tap reports the exact link that
            // was touched.
            spannableBody.addLink(linkRange, color, font, !linkData.isMention) {
                onLinkTap?.invoke(linkData)
            }
        }
        // Set only after every span is added, so the view shows the fully styled text.
        bodyTV.text = spannableBody
    }
}
