// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// layout sizes, dp-to-pixel conversion with the display density, margins and paddings.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)

internal fun noGetter(name: String): Nothing =
    throw UnsupportedOperationException("'$name' can only be set")

/** Sets all four margins. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter("margin")
    set(value) = setMargins(value, value, value, value)

/** Sets all four paddings. */
var View.padding: Int
    get() = noGetter("padding")
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    get() = noGetter("horizontalPadding")
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)
