/*
 * Builds a placeholder screen whose background and text styles come from
 * AppConfig.uiConfig.emptyScreen. It stacks a title, a subtitle and a back button vertically,
 * centred in a RelativeLayout. All three start as GONE, and fillTitle, fillText and
 * showEventBackButton each make one visible and set its content, so callers show only the parts
 * they need. The button's click listener is attached once, at construction, and calls whatever
 * handler onBackButtonTap holds at tap time, so the handler can be set later without rewiring the
 * listener.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class EmptyScreenView(context: Context): _RelativeLayout(context) {

    init {
        val emtpyScreenConfig = AppConfig.uiConfig.emptyScreen

        backgroundColor = emtpyScreenConfig.backgroundColor.hexToColor()

        verticalLayout {
            titleTextView = textView {
                setupConfig(emtpyScreenConfig.title)

                // GONE rather than INVISIBLE, so an unfilled title takes no space and the subtitle
                // moves up to the top of the stack.
                visibility = View.GONE
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams {
                width = matchParent
                height = wrapContent
                leftMargin = dip(16)
                rightMargin = dip(16)
            }

            textView = textView {
                setupConfig(emtpyScreenConfig.subtitle)

                visibility = View.GONE
                gravity = Gravity.CENTER_HORIZONTAL
                // Without this movement method, clickable spans in the subtitle would be drawn but
                // would not respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }.lparams {
                width = matchParent
                height = wrapContent
                topMargin = dip(16)
                leftMargin = dip(16)
                rightMargin = dip(16)
            }

            eventBackButton = button {
                val buttonTitle = context.getString(R.string.event_error_back_button_title)

                visibility = View.GONE

                // stateListAnimator is only available from Lollipop on, which is why it sits
                // behind this version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stateListAnimator = null // removing elevation
                }

                val whiteColor = ResourcesCompat.getColor(resources, R.color.white, null)
                val white06Alpha = ResourcesCompat.getColor(resources, R.color.white0_6, null)

                textColor = whiteColor

                // ColorStateList uses the first row that matches, so the pressed row must come
                // before the empty catch-all row. If the rows were swapped, the white0_6 colour
                // would never be used.
                val textList = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                )

                val colorList = intArrayOf(
                        white06Alpha,
                        whiteColor
                )

                val colorStateList = ColorStateList(textList, colorList)

                setTextColor(colorStateList)

                typeface = Font.semiboldTF()
                textSize = 16f

                val drawable = ResourcesCompat.getDrawable(resources,
                        R.drawable.ic_chevron_left, null).apply {
                    // The bounds give a box 10dip wide and 16dip tall, shifted 5dip above the
                    // origin. At a density of 2, that is 20x32 px, starting 10 px up.
                    this?.setBounds(0, dip(-5), dip(10), dip(11))
                }

                drawable?.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP)

                // Index 0 is the character replaced by the chevron, and the remaining spaces pad
                // it from the title on both sides.
                val spannableString = SpannableString("    $buttonTitle    ").apply {
                    // If the chevron drawable fails to load, drawable!! throws here.
                    setSpan(CenteredImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                text = spannableString

                // Clearing the transformation method keeps the title in its own letter case.
                transformationMethod = null

                lparams {
                    width = matchParent
                    height = dip(56)
                    topMargin = dip(16)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }
            }

            eventBackButton.backgroundColor = AppConfig.uiConfig.primaryBgColor.hexToColor()

            // The lambda reads onBackButtonTap at tap time, so the default no-op runs until
            // showEventBackButton replaces it.
            eventBackButton.setOnClickListener { onBackButtonTap() }
        }.lparams(width = matchParent, height = wrapContent) {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    /**
     * A null text still makes the title visible, with empty contents, and a repeated call replaces
     * the text.
     */
    fun fillTitle(text: CharSequence?) {
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = text
    }

    fun fillText(text: CharSequence?) {
        textView.visibility = View.VISIBLE
        textView.text = text
    }

    /**
     * Only the latest handler runs, because each call overwrites the previous one.
     */
    fun showEventBackButton(handler: () -> Unit) {
        eventBackButton.visibility = View.VISIBLE
        onBackButtonTap = handler
    }

    // region Privates
    private var onBackButtonTap: () -> Unit = {}
    /**
     * These are assigned inside init, so they are set before any public method can be called.
     */
    private lateinit var titleTextView: TextView
    private lateinit var textView: TextView
    private lateinit var eventBackButton: Button
    // endregion
}
