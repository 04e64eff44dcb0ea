package com.jalverel.helpontour.data.configuration.models

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.UIConfigComponents.ButtonTitle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Style of a text label. Sizes are in sp; a label without "line-height" is as high as its font.
 */
@Serializable
class LabelParams(
    val font: Font,
    @SerialName("font-size") val fontSize: Float,
    val color: String,
    @SerialName("line-height") val lineHeight: Float = fontSize
) {
    fun apply(textView: TextView) {
        textView.typeface = font.toTypeface()
        textView.textSize = fontSize
        textView.setTextColor(Color.parseColor(color))
        textView.setLineSpacing(lineSpacingExtra(), 1f)
    }

    /**
     * The space added to each line, in pixels, so that a line is lineHeight sp high.
     */
    fun lineSpacingExtra(): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, lineHeight - fontSize, Resources.getSystem().displayMetrics
    ).coerceAtLeast(0f)
}

fun LabelParams.toTextStyle(): TextStyle = TextStyle(
    color = ComposeColor(Color.parseColor(color)),
    fontSize = fontSize.sp,
    fontFamily = FontFamily(font.toTypeface()),
    lineHeight = lineHeight.sp
)

/**
 * A button title as a plain label in its normal colour.
 */
fun ButtonTitle.toLabelParams(): LabelParams = LabelParams(font, fontSize, color.normal)
