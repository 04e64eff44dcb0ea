package com.jalverel.helpontour.ModalDialog

import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment

/**
 * A modal dialog whose opaque window covers the whole screen, status bar included.
 */
class FullscreenModalDialogFragment : ModalDialogFragment() {
    override val styleResId: Int = R.style.FullscreenModalDialogStyle
}
