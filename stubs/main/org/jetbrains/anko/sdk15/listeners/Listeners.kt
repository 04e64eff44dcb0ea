// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// click listener helper.
package org.jetbrains.anko.sdk15.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { l(it) }
