package com.jalverel.helpontour.presentation.legacy.modules.Picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat

/**
 * The list picker (a PickerView in a ModalDialogFragment) opened with a title, which names the
 * picker's pane for accessibility.
 */
class PickerFragment : com.jalverel.helpontour.Modules.Picker.PickerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).also {
            ViewCompat.setAccessibilityPaneTitle(it, arguments?.getString(ARG_TITLE))
        }

    companion object {
        private const val ARG_TITLE = "title"

        fun create(title: String) = PickerFragment().apply { arguments = bundleOf(ARG_TITLE to title) }
    }
}
