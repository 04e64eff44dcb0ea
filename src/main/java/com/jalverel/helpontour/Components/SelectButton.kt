package com.jalverel.helpontour.Components

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko.dip

/**
 * A field-like button that opens a picker: the chosen value (or the hint) with a chevron at the
 * right. The owner sets the click listener and writes the chosen value into textView.
 */
class SelectButton(context: Context) : RelativeLayout(context) {

    val textView: TextView = TextView(context)

    init {
        isClickable = true
        background = DrawableBuilder.colorDrawable(R.color.white0_1, dip(8).toFloat(), R.color.white0_6)
        val chevron = ImageView(context).apply {
            id = generateViewId()
            setImageDrawable(DrawableBuilder.icon(R.drawable.ic_chevron_down, R.color.white0_6))
        }
        addView(chevron, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_VERTICAL)
            addRule(ALIGN_PARENT_RIGHT)
            rightMargin = dip(16)
        })
        textView.apply {
            typeface = Font.regularTF()
            textSize = 16f
            maxLines = 1
            setTextColor(context.getColor(R.color.white))
            setHintTextColor(context.getColor(R.color.white0_6))
        }
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_VERTICAL)
            addRule(LEFT_OF, chevron.id)
            leftMargin = dip(16)
        })
    }
}
