/*
 * Hosts the date-of-birth Compose screen, reading state from DateOfBirthViewModel and passing its
 * actions on. The two picker taps are caught here and shown as platform AlertDialogs, which need
 * the fragment's context. The 0-based row index the dialog returns is turned into a 1-based day or
 * month before it is sent. Every other action goes straight to the view model.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import android.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.core.ComposeFragment
import com.jalverel.helpontour.presentation.features.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormatSymbols

/**
 * Picks the day and month of birth, each from a list, and sends them.
 */
@AndroidEntryPoint(ComposeFragment::class)
class DateOfBirthFragment : Hilt_DateOfBirthFragment() {

    private val viewModel: DateOfBirthViewModel by viewModels()

    @Composable
    override fun ComposeView.ComposeScreen() {
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        DateOfBirthScreen(
            uiState = uiState,
            onExecuteAction = { action ->
                when (action) {
                    // The lists are dialogs of this fragment; the choice goes to the view model.
                    DateOfBirthViewAction.DayPickerClick -> showPicker(R.string.day_of_birth, (1..31).map { it.toString() }) {
                        // The dialog gives a 0-based index, so the first row, "1", sends day 1.
                        // The same 31 rows are offered whatever month is chosen.
                        viewModel.executeAction(DateOfBirthViewAction.DaySelected(it + 1))
                    }
                    // DateFormatSymbols().months has 13 entries, the last one empty for the
                    // Gregorian calendar, so take(12) keeps January to December in the default
                    // locale. Row 0 sends month 1.
                    DateOfBirthViewAction.MonthPickerClick -> showPicker(R.string.month_of_birth, DateFormatSymbols().months.take(12)) {
                        viewModel.executeAction(DateOfBirthViewAction.MonthSelected(it + 1))
                    }
                    else -> viewModel.executeAction(action)
                }
            }
        )
    }

    override fun onResume() {
        // The toolbar is reset on each resume, so a toolbar set by the previous screen does not
        // linger here.
        super.onResume()
        (activity as? MainActivity)?.resetToolbarState()
    }

    private fun showPicker(title: Int, items: List<String>, onItemClick: (Int) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(items.toTypedArray()) { _, index -> onItemClick(index) }
            .show()
    }
}
