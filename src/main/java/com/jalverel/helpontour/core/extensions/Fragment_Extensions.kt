/*
 * Fragment helpers for lifecycle checks, view-scoped LiveData observation, a modal item picker and
 * back-press overriding.
 */
package com.jalverel.helpontour.core.extensions

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.modules.Picker.PickerFragment

fun Fragment.isDestroyed(): Boolean = lifecycle.currentState == Lifecycle.State.DESTROYED

/**
 * Observes with viewLifecycleOwner, so it must be called once the view exists, and the observer is
 * dropped when the view is destroyed.
 */
fun <T, L : LiveData<T>> Fragment.observe(liveData: L, body: (T) -> Unit) = liveData.observe(viewLifecycleOwner, Observer(body))

fun Fragment.showPicker(title: String, items: List<String>, onItemClick: (Int) -> Unit) {
    val modalDialog = ModalDialogFragment()
    val pickerFragment = PickerFragment.create(title)

    modalDialog.setContentFragment(pickerFragment)
    // Closing or picking an item dismisses the dialog; on a pick the dismissal comes first, then
    // onItemClick gets the selected index.
    pickerFragment.setOnClose({ modalDialog.dismiss() })
    pickerFragment.setItems(items)
    pickerFragment.setOnItemSelected {
        modalDialog.dismiss()
        onItemClick(it)
    }

    // Needs the fragment attached, since fragmentManager is asserted non-null, and the title
    // doubles as the transaction tag.
    modalDialog.show(fragmentManager!!.beginTransaction(), title)
}

fun Fragment.overrideBackButtonCallback(onBackPressedAction: () -> Unit) {
    // Every back press goes to the action while the fragment lives; the callback goes with it.
    activity?.onBackPressedDispatcher?.addCallback(this) {
        onBackPressedAction()
    }
}
