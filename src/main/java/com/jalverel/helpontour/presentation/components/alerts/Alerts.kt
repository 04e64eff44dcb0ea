/*
 * Renders dialogs from data the caller supplies and keeps no state of its own. A dialog shows only
 * while the caller composes it, and every tap or outside dismissal is reported back through
 * callbacks. The view-model alert turns a button tap into a dismiss followed by an optional
 * action. The other layouts pass taps through exactly as given.
 */
package com.jalverel.helpontour.presentation.components.alerts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.core.ViewButton

/**
 * Shows a view model's alert. A button first closes the alert, then sends its action if it has
 * one; closing the alert any other way only closes it.
 */
@Composable
fun Alert(
    viewAlert: ViewAlert.Message,
    onExecuteAction: (ViewAction) -> Unit,
    onDismissAlert: () -> Unit
) {
    // Dismiss runs before the action, so if the action sets up a new alert, a dismiss handler that
    // clears the current alert cannot clear the new one afterwards.
    val onButtonClick: (ViewButton) -> Unit = { button ->
        onDismissAlert()
        button.viewAction?.let(onExecuteAction)
    }
    // A null title leaves out the title slot altogether rather than showing empty text. A null
    // dismissButton leaves only the confirm button.
    AlertDialog(
        onDismissRequest = onDismissAlert,
        title = viewAlert.title?.let { title -> { Text(title.asString()) } },
        text = { Text(viewAlert.text.asString()) },
        confirmButton = {
            TextButton(onClick = { onButtonClick(viewAlert.confirmButton) }) {
                // Both buttons share onButtonClick, so confirm and dismiss follow the same
                // close-then-act path and differ only in the action they carry.
                Text(viewAlert.confirmButton.text.asString())
            }
        },
        dismissButton = viewAlert.dismissButton?.let { button ->
            {
                TextButton(onClick = { onButtonClick(button) }) {
                    Text(button.text.asString())
                }
            }
        }
    )
}

/**
 * A message with a positive and an optional negative button; the caller closes it from the
 * buttons' actions or onDismiss.
 */
@Composable
fun MessageAlertLayout(
    title: UIText? = null,
    message: UIText,
    positiveAction: AlertButtonUI,
    negativeAction: AlertButtonUI? = null,
    onDismiss: () -> Unit
) {
    // Button taps go straight to the given lambdas, with no dismissal wrapped around them as in
    // Alert; only back or an outside tap calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(it.asString()) } },
        text = { Text(message.asString()) },
        confirmButton = {
            TextButton(onClick = positiveAction.onClick) { Text(positiveAction.text.asString()) }
        },
        dismissButton = negativeAction?.let { button ->
            { TextButton(onClick = button.onClick) { Text(button.text.asString()) } }
        }
    )
}

/**
 * A dialog listing options by their string resource; a tap reports the option's index.
 */
@Composable
fun ClickableListAlertLayout(
    options: List<Int>,
    onSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // A plain Dialog rather than an AlertDialog, so the rows fill the surface with no title or
    // button slots; back or an outside tap calls onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Surface {
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                // The position is reported, not the resource id, so callers map it back by index:
                // with three options, tapping the second reports 1.
                options.forEachIndexed { index, option ->
                    Text(
                        text = stringResource(option),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelected(index) }
                            .padding(horizontal = 24.dp, vertical = 16.dp)
                    )
                }
            }
        }
    }
}
