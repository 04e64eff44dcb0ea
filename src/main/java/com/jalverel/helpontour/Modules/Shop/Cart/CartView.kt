/*
 * Builds the cart screen in code with Anko, stacking three siblings in one relative layout: a
 * touch-blocking wrapper around a constraint layout holding the cart list, an empty-cart message
 * with a back-to-store button, and a centered spinner. The list wrapper starts hidden, while the
 * empty message and spinner start visible, so callers should call updateState once the cart state
 * is known. Button taps go out through onBackToStoreTap, and callers reach the list through
 * recyclerView to attach an adapter.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.Misc.DisablingTouchesLayout
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.Misc.disablingTouchesLayout

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk15.listeners.onClick

class CartView(context: Context) : _RelativeLayout(context) {

    /**
     * The lambda is read on each click, so it can be assigned after construction; until then a tap
     * does nothing.
     */
    var onBackToStoreTap: (() ->Unit) = {}

    /**
     * Set only inside init; outside code reads it to supply the adapter.
     */
    lateinit var recyclerView: RecyclerView
        private set

    private val contentLayout: DisablingTouchesLayout
    private val emptyCartLayour: LinearLayout
    private val progressBar: ProgressBar

    init {
        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

        contentLayout = disablingTouchesLayout {
            visibility = View.GONE
            constraintLayout {
                recyclerView = recyclerView {
                    id = R.id.cart_recycler_view_id
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(CartItemOffsetDecorator())
                }.lparams(matchParent, dip(0)) {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = R.id.cart_button_id
                }
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, matchParent)

        emptyCartLayour = verticalLayout {
            textView(context.getString(R.string.cart_empty_title)) {
                typeface = Font.additionalRegularTF()
                textSize = 36f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(matchParent, wrapContent)

            val buttonTitle = context.getString(R.string.cart_empty_button_title)
            button {
                backgroundColorResource = R.color.backgroundColor
                onClick { onBackToStoreTap() }
                // stateListAnimator exists only from Lollipop on; clearing it removes the default
                // press elevation animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    stateListAnimator = null
                }
                val enabledTextColor = ResourcesCompat.getColor(context.resources, R.color.white, null)
                val disabledTextColor = ResourcesCompat.getColor(context.resources, R.color.white0_6, null)
                textColor = enabledTextColor
                // The first matching state wins, so pressed is listed first and gets white0_6; the
                // empty state array matches everything else and gets white.
                setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(disabledTextColor, enabledTextColor)))
                typeface = Font.semiboldTF()
                textSize = 16f

                val icon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_chevron_left, null)
                // Bounds give a 10dp by 16dp icon raised 5dp above the baseline.
                icon?.setBounds(0, dip(-5), dip(10), dip(11))
                icon?.setColorFilter(enabledTextColor, PorterDuff.Mode.SRC_ATOP)
                // Throws if the chevron drawable cannot be loaded.
                val centeredImageSpan = CenteredImageSpan(icon!!, DynamicDrawableSpan.ALIGN_BASELINE)
                // The span covers only the first of the four leading spaces, leaving three spaces
                // between the icon and the title; the trailing spaces balance the leading ones.
                val string = "    $buttonTitle    "
                val titleWithIcon = SpannableString(string)
                titleWithIcon.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = titleWithIcon

                // Clearing it keeps the title as written rather than upper-cased by the button's
                // default all-caps style.
                transformationMethod = null

            }.lparams(matchParent, dip(56)) {
                topMargin = dip(16)
            }
        }.lparams(matchParent, wrapContent) {
            addRule(CENTER_IN_PARENT)
            margin = dip(16)
        }

        progressBar = progressBar {
            setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
        }.lparams(wrapContent, wrapContent) {
            addRule(CENTER_IN_PARENT)
        }
    }

    /**
     * Example: isEmpty=false and isLoading=true shows the list with the spinner over it;
     * isEmpty=true and isLoading=true shows only the spinner; isEmpty=true and isLoading=false
     * shows only the empty message.
     */
    fun updateState(isEmpty: Boolean, isLoading: Boolean) {
        contentLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        emptyCartLayour.visibility = if (isEmpty && !isLoading) View.VISIBLE else View.GONE
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        // The list can stay visible during loading, so touches on it are turned off until loading
        // ends.
        contentLayout.setTouchesEnabled(!isLoading)
    }
}
