/*
 * Extension functions that add styling spans to a SpannableString: clickable links (found by text
 * search or given as a range), bold, a custom typeface, text color and extra line height. Every
 * span uses SPAN_EXCLUSIVE_EXCLUSIVE. Each range is read with range.first as the start and
 * range.last as the exclusive end. The text-based addLink finds the range and hands it to the
 * range-based one, which builds its span through createClickableSpan.
 */
package com.jalverel.helpontour.Misc

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.StyleSpan
import android.view.View

import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.R

//Helper method for adding clickable links to SpannableString
fun SpannableString.addLink (
    text: String,
    color: Int = toColor(R.color.white),
    typeface: Typeface? = null,
    underline: Boolean = true,
    startIndex: Int = 0,
    onClickHandler: () -> Unit = {}
): IntRange?
{
    // Returns null when text does not occur at or after startIndex, and no span is added.
    val linkStart = this.indexOf(text, startIndex)
    if (linkStart >= 0)
    {
        // The end is one past the last matched character. Finding "world" in "hello world" gives 6
        // and 11, and setSpan then styles indices 6 through 10.
        val linkEnd = linkStart + text.length
        val range = IntRange(linkStart, linkEnd)
        addLink(range, color, typeface, underline, onClickHandler)
        return range
    }
    return null
}

fun SpannableString.addLink (
    range: IntRange,
    color: Int = toColor(R.color.white),
    typeface: Typeface? = null,
    underline: Boolean = true,
    handler: () -> Unit = {}
)
{
    val link = createClickableSpan(color, typeface, underline, handler)
    // Only range.last is passed as the end, so the character at that index is not styled.
    this.setSpan(link, range.first, range.last, SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.addBold (
    range: IntRange
)
{
    val bold = StyleSpan(Typeface.BOLD)
    this.setSpan(bold, range.first, range.last, SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setTypeface (
    typeface: Typeface?,
    range: IntRange? = null
)
{
    // With no range given, IntRange(0, length) covers the whole string, because length is used as
    // the exclusive end.
    val textRange: IntRange = range ?: IntRange(0, this.length)
    val span = CustomTypefaceSpan(typeface)
    this.setSpan(span, textRange.first, textRange.last, SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setTextColor (
    color: Int,
    range: IntRange? = null
)
{
    val textRange: IntRange = range ?: IntRange(0, this.length)
    val span = ForegroundColorSpan(color)
    this.setSpan(span, textRange.first, textRange.last, SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setLineHeightExtra (
    extra: Int
)
{
    val span = object: LineHeightSpan
    {
        override fun chooseHeight (
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt?
        )
        {
            fm!!.let {
                // Integer division splits the extra height between top and bottom. With extra 5,
                // each side grows by 2, so the line gains 4 and the odd unit is dropped.
                val heightDifference = extra.div(2)
                it.bottom += heightDifference
                it.descent += heightDifference
                it.top -= heightDifference
                it.ascent -= heightDifference
            }
        }
    }
    // Always applied to the whole string, so every line gets the extra height.
    this.setSpan(span, 0, this.length, SPAN_EXCLUSIVE_EXCLUSIVE)
}

private fun createClickableSpan (
    color: Int = toColor(R.color.white),
    typeface: Typeface? = null,
    underline: Boolean = true,
    handler: () -> Unit = {}
): ClickableSpan
{
    return object: ClickableSpan()
    {
        override fun onClick (widget: View)
        {
            handler()
        }

        override fun updateDrawState(ds: TextPaint)
        {
            super.updateDrawState(ds)
            // Color and underline override the default link drawing, while the typeface is
            // replaced only when one was given.
            ds.color = color
            typeface?.let {
                ds.typeface = it
            }
            ds.isUnderlineText = underline
        }
    }
}
