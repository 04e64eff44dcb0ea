package com.jalverel.helpontour.Misc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ImageSpan
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan

/**
 * An image span drawn centred on the line's text instead of sitting on its baseline or bottom.
 */
class CenteredImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // The middle of the text is halfway between ascent and descent, measured from the baseline.
        val textCenter = y + (fontMetrics.descent + fontMetrics.ascent) / 2
        canvas.save()
        canvas.translate(x, (textCenter - image.bounds.height() / 2 - image.bounds.top).toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}

/**
 * Sets a typeface on the spanned text; a null typeface leaves the paint's own.
 */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        paint.typeface = typeface ?: return
    }
}

/**
 * Draws the spanned characters followed by the given text, which is shown but not part of the
 * editable's content (card number and expiry separators).
 */
class TextSpan(private val text: String) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return (paint.measureText(text, start, end) + paint.measureText(this.text)).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val covered = text?.subSequence(start, end)?.toString().orEmpty()
        canvas.drawText(covered + this.text, x, y.toFloat(), paint)
    }
}
