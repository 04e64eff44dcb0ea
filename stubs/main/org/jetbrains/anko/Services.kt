// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// system services of a Context.
package org.jetbrains.anko

import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

val Context.clipboardManager: ClipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
