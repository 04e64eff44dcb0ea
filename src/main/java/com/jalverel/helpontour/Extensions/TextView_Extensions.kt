package com.jalverel.helpontour.Extensions

import android.widget.TextView
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.TextButton
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.UIConfigComponents.toTypeface

/**
 * Styles the text with the label's configured font, size and colour.
 */
fun TextView.setupConfig(labelParams: LabelParams) = labelParams.apply(this)

/**
 * Styles a text button with its configured title font, size and state colours.
 */
fun TextView.setupUsingConfig(config: TextButton) {
    typeface = config.title.font.toTypeface()
    textSize = config.title.fontSize
    setTextColor(config.title.color.toColorStateList())
}
