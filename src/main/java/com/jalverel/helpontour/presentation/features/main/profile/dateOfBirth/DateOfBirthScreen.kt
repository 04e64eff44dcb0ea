/*
 * Renders a date-of-birth editing screen from a view state and a single action callback. Every
 * interaction becomes a DateOfBirthViewAction sent upward, and nothing changes state locally: this
 * covers tapping the day or month row, pressing update, and using the alert. DateOfBirthScreen
 * wraps the content in the shared Screen container, and DateOfBirthScreenContent stacks two picker
 * rows and a button. Each row is drawn by DateOfBirthPickerItem, and values, clickability and
 * button state all come from the state, so the screen only changes when the caller supplies a new
 * one.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.clickableRipple
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.DatePickerItemConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.button.CommonButton
import com.jalverel.helpontour.presentation.components.button.primaryButtonModifier
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

@Composable
fun DateOfBirthScreen(
    uiState: DateOfBirthViewState,
    onExecuteAction: (DateOfBirthViewAction) -> Unit,
) {
    // The alert slot draws nothing while viewAlert is null. Otherwise Alert's own actions are
    // wrapped in ClickAlertAction so the handler can tell them apart from screen actions, and a
    // dismissal is reported as DismissAlert.
    Screen(
        backgroundColor = uiState.configUI.backgroundColor,
        screenContent = { DateOfBirthScreenContent(uiState, onExecuteAction) },
        alertContent = {
            uiState.viewAlert?.run {
                Alert(
                    viewAlert = this,
                    onExecuteAction = { action ->
                        onExecuteAction(DateOfBirthViewAction.ClickAlertAction(action))
                    },
                    onDismissAlert = {
                        onExecuteAction(DateOfBirthViewAction.DismissAlert)
                    }
                )
            }
        }
    )
}

@Composable
private fun DateOfBirthScreenContent(
    state: DateOfBirthViewState,
    onExecuteAction: (DateOfBirthViewAction) -> Unit
) {
    val config = state.configUI

    // Both rows share one datePickerItemConfigUI and the single dateItemsClickEnabled flag, so
    // they are enabled or disabled together; only the title, the value and the emitted action
    // differ.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The day and month strings are displayed exactly as held in state.dateOfBirth; no
        // formatting or validation happens in this composable.
        DateOfBirthPickerItem(
            ui = config.datePickerItemConfigUI,
            title = stringResource(id = R.string.day_of_birth),
            value = state.dateOfBirth.day,
            isClickable = state.dateItemsClickEnabled,
            onItemClick = { onExecuteAction(DateOfBirthViewAction.DayPickerClick) }
        )

        Divider(
            thickness = 1.dp
        )

        DateOfBirthPickerItem(
            ui = config.datePickerItemConfigUI,
            title = stringResource(id = R.string.month_of_birth),
            value = state.dateOfBirth.month,
            isClickable = state.dateItemsClickEnabled,
            onItemClick = { onExecuteAction(DateOfBirthViewAction.MonthPickerClick) }
        )

        // Pressing the button only sends UpdateDateOfBirthClick; its look comes from
        // updateButtonState, and any saving happens wherever the action is handled.
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CommonButton(
                modifier = primaryButtonModifier,
                text = stringResource(id = R.string.update_date_of_birth),
                config = config.buttonConfigUI,
                state = state.updateButtonState,
                onClick = { onExecuteAction(DateOfBirthViewAction.UpdateDateOfBirthClick) }
            )
        }
    }
}

@Composable
private fun DateOfBirthPickerItem(
    ui: DatePickerItemConfigUI,
    title: String,
    value: String,
    isClickable: Boolean,
    onItemClick: () -> Unit
) {
    // Disabled items get no click handler
    val clickable = if (isClickable) onItemClick else null
    // The title has weight 1f, so it absorbs all spare width and pushes the value and disclosure
    // icon to the end. The value has only vertical padding and sits against the icon's own
    // padding.
    Row(
        modifier = Modifier
            .background(ui.backgroundColor)
            .fillMaxWidth()
            .clickableRipple(
                color = ui.clickEffectColor,
                onClick = clickable
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextWithConfig(
            text = title,
            configUI = ui.titleLabelParamsUI,
            modifier = Modifier
                .weight(1f)
                .padding(16.dp)
        )
        TextWithConfig(
            text = value,
            configUI = ui.valueLabelParamsUI,
            modifier = Modifier.padding(
                top = 16.dp, bottom = 16.dp
            )
        )
        HelpOnTourIcon(
            modifier = Modifier.padding(16.dp),
            iconUI = ui.disclosureIconConfigUI
        )
    }
}

@Preview(showBackground = true)
@Composable
fun DateOfBirthScreenPreview(
    @PreviewParameter(DateOfBirthViewStateProvider::class) uiState: DateOfBirthViewState
) {
    // Each state from DateOfBirthViewStateProvider is rendered with a no-op action lambda, so taps
    // in the preview do nothing.
    DateOfBirthScreen(uiState) {}
}
