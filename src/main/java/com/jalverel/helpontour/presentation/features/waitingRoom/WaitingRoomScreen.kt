/*
 * Draws the waiting room from WaitingRoomViewState: a spinner with the server's info text centred
 * below it, in the artist's configured colours, plus an alert when the state holds one. The screen
 * only reads state and sends actions. Both of the alert's callbacks send OnResume, which in
 * WaitingRoomViewModel clears the alert and asks the server again at once.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.generic.Screen

/**
 * The server's message under a spinner; a failed check shows its alert, whose dismissal asks
 * again.
 */
@Composable
fun WaitingRoomScreen(uiState: WaitingRoomViewState, onExecuteAction: (WaitingRoomViewAction) -> Unit) {
    // Screen takes the page and the alert as separate slots. alertContent draws nothing while
    // alert is null.
    Screen(
        backgroundColor = Color(ArtistConfig.shared.primaryBgColor.hexToColor()),
        screenContent = {
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color(ArtistConfig.shared.primaryTextColor.hexToColor()))
                Spacer(Modifier.height(24.dp))
                // With the default empty info, only the spinner is visible.
                Text(uiState.info, color = Color(ArtistConfig.shared.primaryTextColor.hexToColor()), textAlign = TextAlign.Center)
            }
        },
        alertContent = {
            uiState.alert?.let { alert ->
                Alert(alert, { onExecuteAction(WaitingRoomViewAction.OnResume) }, { onExecuteAction(WaitingRoomViewAction.OnResume) })
            }
        }
    )
}

/**
 * Rendered once for each state WaitingRoomViewStateProvider supplies.
 */
@Preview
@Composable
fun WaitingRoomScreenPreview(@PreviewParameter(WaitingRoomViewStateProvider::class) uiState: WaitingRoomViewState) {
    // The action callback ignores every action, so the preview stays static.
    WaitingRoomScreen(uiState) {}
}
