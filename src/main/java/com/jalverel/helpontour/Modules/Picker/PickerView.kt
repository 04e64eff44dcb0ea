/*
 * Builds a full-screen picker in code with the Anko DSL: a list in a panel with rounded top
 * corners, placed above a full-width close button. A ConstraintLayout chains the list area and the
 * button vertically. Inside the list area, a RelativeLayout pins the rounded panel to its bottom,
 * so a short list sits right on the button and the spare space stays above it. Callers fill the
 * list through recyclerView, which is assigned during init, and handle the button through
 * onCancel. Cell and separator colors come from the picker screen config.
 */
package com.jalverel.helpontour.Modules.Picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.CloseModalButtonBackground
import com.jalverel.helpontour.Components.CloseModalButtonPressedBackground
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.R
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

@SuppressLint("ViewConstructor")
class PickerView(context: Context) : _FrameLayout(context)
{
    companion object {
        /**
         * Fixed resource ids let callers find the picker, its list and its button by id.
         */
        const val id              = R.id.picker_view_id
        const val recyclerViewId  = R.id.picker_view_recycler_view_id
        const val buttonId        = R.id.picker_view_button_id
    }
    /**
     * Runs on each tap of the close button; it does nothing until a caller assigns it.
     */
    var onCancel: () -> Unit = {}
    /**
     * Read-only access to the list; it is null only until the recyclerView block in init has run.
     */
    val recyclerView get() = _recyclerView

    private var _recyclerView: RecyclerView?  = null

    init {
        id                  = PickerView.id
        layoutParams        = FrameLayout.LayoutParams(matchParent, matchParent)

        constraintLayout {
            // Width and height are overwritten to matchParent; validate() then resolves the
            // constraint fields of these params.
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                width   = matchParent
                height  = matchParent
                validate()
            }

            val buttonTitle = context.getString(R.string.profile_close_country_picker_title)
            
            val closeButton = button {
                id = buttonId
                setOnClickListener {onCancel()}
                setBackgroundDrawable(DrawableBuilder.stateListDrawable(CloseModalButtonBackground,
                        null,
                        CloseModalButtonPressedBackground
                ))
                this.context.applicationContext.assets
                typeface        = Font.semiboldTF()
                textColorResource = R.color.white
                textSize        = 16f

                // The icon is tinted white and given 12dp square bounds, because an ImageSpan
                // draws its drawable at those bounds.
                val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)
                val dimen = dip(12)
                val color = ResourcesCompat.getColor(resources, R.color.white, null)
                icon?.setBounds(0, 0, dimen, dimen)
                icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

                // The !! throws if the close icon drawable could not be loaded.
                val span = CenteredImageSpan(icon!!, ImageSpan.ALIGN_BASELINE)
                // The title is padded with four spaces on each side, and the span replaces the
                // final space with the icon. For example, "Close" gives 13 characters, and the
                // span covers index 12 to 13.
                val newText = "    $buttonTitle    "
                val spanText = SpannableString(newText)
                spanText.setSpan(span, newText.length - 1, newText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                text = spanText
                // Clearing the transformation stops a text transformation such as the button's
                // all-caps style from replacing the spanned text and dropping the icon.
                transformationMethod = null

            }

            val pickerScreen = AppConfig.uiConfig.pickerScreen
            val recyclerLayout = relativeLayout {
                // Passing theme 0 builds the rounded frame without wrapping its context in a
                // theme.
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    topCornerRadius = dip(16)

                    val list = recyclerView {
                        id = recyclerViewId
                        backgroundColor = pickerScreen.cell.backgroundColor.hexToColor()
                        layoutManager = LinearLayoutManager(context)
                        addItemDecoration(getItemDecorator())
                    }
                    list.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                    _recyclerView = list
                }.lparams(matchParent, wrapContent) {
                    // Pins the rounded panel to the bottom of the list area, next to the button.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }.lparams(matchParent, ConstraintSet.MATCH_CONSTRAINT) {
                topToTop    = ConstraintSet.PARENT_ID
                bottomToTop = closeButton.id
            }

            closeButton.lparams(wrapContent, wrapContent) {
                width   = matchParent
                height  = dip(44)

                topToBottom     = recyclerLayout.id
                bottomToBottom  = ConstraintSet.PARENT_ID
            }
        }
    }


    private fun getItemDecorator(): androidx.recyclerview.widget.DividerItemDecoration {
        // A VERTICAL divider draws a line between rows, and the drawable's intrinsic height sets
        // the line's thickness.
        val decorator   = androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        val color       = AppConfig.uiConfig.pickerScreen.cell.separatorColor.hexToColor()

        val gradient = GradientDrawable()
        gradient.setColor(color)
        gradient.shape  = GradientDrawable.RECTANGLE
        // Setting a 1dp size gives the drawable an intrinsic height, so each separator is 1dp
        // thick.
        gradient.setSize(context.dip(1), context.dip(1))
        decorator.setDrawable(gradient)

        return decorator
    }
}
