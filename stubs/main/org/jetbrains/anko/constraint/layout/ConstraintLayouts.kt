// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// ConstraintLayout builder whose `lparams` gives a child ConstraintLayout params.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** A height or width of 0 that the constraints decide. */
const val matchConstraint: Int = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit = {}
    ): T {
        // Fields set on the params directly only take effect after validate().
        layoutParams = ConstraintLayout.LayoutParams(width, height).apply(init).apply { validate() }
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): _ConstraintLayout =
    ankoView({ _ConstraintLayout(it) }, 0, init)
