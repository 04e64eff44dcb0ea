package com.jalverel.helpontour.presentation.components.generic

import androidx.compose.material.ScaffoldState
import com.jalverel.helpontour.presentation.core.ViewSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the snackbar in the screen's scope and reports when it has gone. Snackbars shown while
 * another is up wait their turn.
 */
fun snackbarEffect(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    viewSnackbar: ViewSnackbar,
    onDismissed: (() -> Unit)?
) {
    scope.launch {
        scaffoldState.snackbarHostState.showSnackbar(viewSnackbar.message, viewSnackbar.actionLabel)
        onDismissed?.invoke()
    }
}
