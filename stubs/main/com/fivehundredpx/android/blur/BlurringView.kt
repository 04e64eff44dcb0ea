// Replaces BlurringView (com.fivehundredpx.android.blur), which no registry serves: a small
// replacement written for this project from its callers.
package com.fivehundredpx.android.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Draws the blurred view, shrunk and stretched back over its own bounds (which smears it), under a
 * translucent white overlay. invalidate() draws it again from the blurred view's current content.
 */
class BlurringView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var blurredView: View? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun setBlurredView(blurredView: View) {
        this.blurredView = blurredView
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = blurredView ?: return
        if (source.width > 0 && source.height > 0) {
            val small = Bitmap.createBitmap(
                maxOf(1, source.width / DOWNSAMPLING), maxOf(1, source.height / DOWNSAMPLING), Bitmap.Config.ARGB_8888
            )
            Canvas(small).apply {
                scale(1f / DOWNSAMPLING, 1f / DOWNSAMPLING)
                translate(-source.scrollX.toFloat(), -source.scrollY.toFloat())
                source.draw(this)
            }
            canvas.drawBitmap(small, null, Rect(0, 0, width, height), paint)
            small.recycle()
        }
        canvas.drawColor(OVERLAY_COLOR)
    }

    private companion object {
        const val DOWNSAMPLING = 8
        const val OVERLAY_COLOR = 0xAAFFFFFF.toInt()
    }
}
