/*
 * Builds the livestream screen in code as one stacked layout: the player at the bottom, then a
 * badge row, an error box, a spinner, the comments overlay, an "ended" cover, and the close and
 * join buttons on top. Later children draw over earlier ones, so the order in init sets what hides
 * what. The owner drives the screen through the update and set methods, which only change text or
 * visibility. Taps reach the owner through the onClose and onJoinClick callbacks. Every lateinit
 * view is assigned inside init, so these methods can be called as soon as the view is built.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.toDipFloat
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.core.extensions.hexToOppositeBlackOrWhiteColorInt
import com.jalverel.helpontour.core.extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.core.extensions.toColor
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.legacy.components.PrimaryButton
import com.jalverel.helpontour.presentation.legacy.misc.ButtonLayout
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.onSingleClick
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.amazonaws.ivs.player.Player
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LivestreamFragmentView(context: Context) : _RelativeLayout(context) {

    val playerView: LivestreamPlayerView = LivestreamPlayerView(context)

    val commentsView: CommentsView = CommentsView(context)
    /**
     * Reads through to playerView on each access, so the caller always gets the player view's
     * current instance.
     */
    val player: Player
        get() = playerView.player

    /**
     * While this is null, a tap on the close button does nothing.
     */
    var onClose: (() -> Unit)? = null
    /**
     * While this is null, a tap on the join button does nothing.
     */
    var onJoinClick: (() -> Unit)? = null

    /**
     * Stays empty until setLiveBadgeText is called.
     */
    private lateinit var liveBadgeTV: TextView

    private lateinit var viewersCountBadgeTV: TextView

    private val errorContainer: RoundedFrameLayout

    private val progressBar: ProgressBar

    private val livestreamEndedView: RelativeLayout

    /**
     * Assigned once in init; it is var but no method replaces it.
     */
    private var joinRequestButton: ButtonLayout
    private lateinit var joinRequestButtonProgressBar: ProgressBar

    init {
        backgroundColorResource = R.color.black

        // Added first so it sits beneath every later child.
        addView(playerView)
        playerView.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

        // Badges row: "live" badge followed by the viewers count badge
        linearLayout {
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                // 9.5dp is half of the row's 19dp height, which makes the badge ends fully round.
                cornerRadius = dip(9.5f).toFloat()

                relativeLayout {
                    backgroundColor = "#ff0000".hexToColor()

                    liveBadgeTV = textView {
                        typeface = Font.boldTF()
                        textSize = 11f
                        textColor = R.color.white.toColor()
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(6)
                        rightMargin = dip(6)
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.apply { layoutParams = FrameLayout.LayoutParams(wrapContent, matchParent) }
            }.lparams(width = wrapContent, height = matchParent)

            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                cornerRadius = dip(9.5f).toFloat()

                relativeLayout {
                    backgroundColor = "#BF343434".hexToColor()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        imageView {
                            setImageDrawable(
                                DrawableBuilder.getImage("livestream_eye_icon", R.color.white.toColor())
                            )
                        }.lparams(width = wrapContent, height = wrapContent)

                        // Stays empty until updateViewersCount is called.
                        viewersCountBadgeTV = textView {
                            typeface = Font.boldTF()
                            textSize = 11f
                            textColor = R.color.white.toColor()
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(5)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                        leftMargin = dip(8)
                        rightMargin = dip(8)
                    }
                }.apply { layoutParams = FrameLayout.LayoutParams(wrapContent, matchParent) }
            }.lparams(width = wrapContent, height = matchParent) {
                leftMargin = dip(10)
            }
        }.lparams(width = wrapContent, height = dip(19)) {
            // The close button ends at 52dp (10dp top margin plus 42dp height), so a 67dp top
            // margin leaves 15dp between it and the badge row.
            leftMargin = dip(30)
            topMargin = dip(67)
        }

        // No visibility is set here. Until updateErrorMessage runs, the box shows whatever state
        // its text view starts with.
        errorContainer = ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            cornerRadius = 8.toDipFloat()
            relativeLayout {
                backgroundColor = R.color.black7_06.toColor()
                // The field is declared below init but is lateinit, so assigning it here works;
                // updateErrorMessage depends on it.
                errorTextView = textView {
                    textColor = R.color.white.toColor()
                    typeface = Font.semiboldTF()
                    textSize = 14f
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = matchParent, height = wrapContent) {
                    margin = dip(16)
                }
            }
        }.lparams(width = matchParent, height = wrapContent) {
            margin = dip(16)
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        // Tinted with the configured primary text color. It starts hidden until
        // updateProgressBarVisibility(true).
        progressBar = progressBar {
            setIndeterminateIndicatorTint(ArtistConfig.shared.primaryTextColor.hexToColor())
            visibility = View.GONE
        }.lparams(width = wrapContent, height = wrapContent) {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        // Added after the spinner and error box, so the comments overlay draws above them. Its
        // match-parent params are set only at the end of init.
        addView(commentsView)

        // Added after the comments, so when shown it covers the player, badges and comments. The
        // close and join buttons are added later, so they stay above it and can still be tapped.
        livestreamEndedView = relativeLayout {
            backgroundColor = R.color.black.toColor()
            textView {
                text = "Live stream has now ended."
                typeface = Font.regularTF()
                textColor = R.color.white.toColor()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }.lparams(width = wrapContent, height = wrapContent) {
                margin = dip(32)
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            visibility = View.GONE
        }.lparams(width = matchParent, height = matchParent)

        // The close button sits 10dp from the top-left corner at 42dp high. Its only action is to
        // call onClose.
        ankoView({ ButtonLayout(it) }, theme = 0) {
            icon = DrawableBuilder.getImage("livestream_close_icon", R.color.white.toColor())
            // The close art is a placeholder: the button carries its word.
            text = "Close"
            setupTextView { textColor = R.color.white.toColor(); rightPadding = dip(4) }
            onSingleClick {
                onClose?.invoke()
            }
        }.lparams(width = wrapContent, height = dip(42)) {
            leftMargin = dip(10)
            topMargin = dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        // The button starts with the request text, the same state
        // setJoinLivestreamRequestButton(true) produces.
        val requestToJoinButtonText = context.getString(R.string.join_livestream_request_button_text)

        joinRequestButton = ankoView({ PrimaryButton(it) }, theme = 0) {
            setupTextView {
                setPadding(dip(10), 0, dip(10), 0)
                textSize = 12f
            }
            onSingleClick {
                onJoinClick?.invoke()
            }

            // Placed inside the join button and tinted black or white, whichever contrasts with
            // the button's normal background. It stays hidden until joinButtonLoading(true).
            joinRequestButtonProgressBar = progressBar {
                setIndeterminateIndicatorTint(
                    ArtistConfig.shared.primaryButton.bgColor.normal.hexToOppositeBlackOrWhiteColorInt()
                )
                visibility = View.GONE
                padding = dip(4)
            }.lparams(width = wrapContent, height = wrapContent) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }.apply {
            fill(requestToJoinButtonText, null)
        }.lparams(width = wrapContent, height = dip(32)) {
            margin = dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }

        // Replaces the default params addView gave the comments overlay, so it fills the screen.
        commentsView.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
    }

    fun updateProgressBarVisibility(isVisible: Boolean) {
        this.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private lateinit var errorTextView: TextView

    /**
     * A null value becomes an empty string. A null, empty or whitespace-only value hides the box,
     * though whitespace text is still stored.
     */
    fun updateErrorMessage(text: String?) {
        this.errorTextView.text = text.orEmpty()
        this.errorContainer.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    fun updateEndedViewVisibility(isVisible: Boolean) {
        this.livestreamEndedView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun updateViewersCount(viewersCount: Int) {
        // Formats with grouping separators from the default locale, for example 12345 becomes
        // "12,345" in an English locale.
        this.viewersCountBadgeTV.text = "%,d".format(viewersCount)
    }

    fun setLiveBadgeText(text: String) {
        this.liveBadgeTV.text = text
    }

    fun setJoinButtonVisibility(isVisible: Boolean) {
        this.joinRequestButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Passing true shows the request text and false shows the cancel text. Visibility is not
     * changed; use setJoinButtonVisibility for that.
     */
    fun setJoinLivestreamRequestButton(showRequestToJoinText: Boolean) {
        val textResource =
            if (showRequestToJoinText) R.string.join_livestream_request_button_text
            else R.string.cancel_join_livestream_request_button_text
        joinRequestButton.text = context.getString(textResource)
    }

    /**
     * Hides the label with INVISIBLE rather than GONE, so the button keeps its width while the
     * spinner replaces the text. The button is disabled until loading ends.
     */
    fun joinButtonLoading(isLoading: Boolean) {
        joinRequestButtonProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        joinRequestButton.isEnabled = !isLoading
        joinRequestButton.setupTextView {
            visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        }
    }
}
