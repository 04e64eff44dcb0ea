/*
 * Puts text on the Android clipboard through the ClipboardManager system service of the given
 * context.
 */
package com.jalverel.helpontour.presentation.usecase

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class CopyTextToClipboardUseCaseImpl(
    private val context: Context
) : CopyTextToClipboardUseCase {

    override fun invoke(text: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text serves as both the clip's label and its content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
