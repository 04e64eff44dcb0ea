package com.jalverel.helpontour.Modules.Tours

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.Utils

/**
 * Shows a network error of the tour list in an alert; closing it clears the error in the
 * activity's TourViewModel, so the alert is not shown again when the view is recreated.
 */
class NetworkErrorObserver(private val fragment: Fragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        value ?: return
        Utils.displayDialog(fragment.context, value) {
            ViewModelProviders.of(fragment.requireActivity()).get(TourViewModel::class.java).dismissErrorMessage()
        }
    }
}
