/*
 * Adds Anko DSL builders for a rounded frame layout and a BlurringView, so cart cells can nest
 * them like Anko's own views. ankoView creates each view with the DSL's context, runs init on it
 * and adds it to the enclosing ViewManager.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import com.fivehundredpx.android.blur.BlurringView
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * A RoundedFrameLayout whose children take FrameLayout params through lparams, as Anko's layouts do.
 */
open class _RoundedFrameLayout(ctx: Context) : RoundedFrameLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        // init runs on the new params before they are set, so it can add gravity or margins to
        // them.
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.roundedCornerLayout(init: _RoundedFrameLayout.() -> Unit = {}): _RoundedFrameLayout =
    ankoView({ _RoundedFrameLayout(it) }, theme = 0, init = init)

inline fun ViewManager.blurringView(init: BlurringView.() -> Unit = {}): BlurringView =
    ankoView({ BlurringView(it) }, theme = 0, init = init)
