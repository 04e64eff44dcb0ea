// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// function forms of the property setters in Properties.kt (a file of their own, since on the JVM
// they bear the same names as those setters).
package org.jetbrains.anko

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun View.setBackgroundColorResource(colorId: Int) = setBackgroundColor(ContextCompat.getColor(context, colorId))

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TextView.setTextColor(color: Int) = setTextColor(color)

fun TextView.setTextColorResource(colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun TextView.setTextResource(textId: Int) = setText(textId)

fun TextView.setHintResource(hintId: Int) = setHint(hintId)
