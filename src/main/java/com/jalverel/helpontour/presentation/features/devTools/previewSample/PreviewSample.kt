/*
 * Lays out a sample screen from a view state so that the Compose preview tooling can render it
 * with each state a provider supplies. PreviewSampleScreen wraps the content in a white Screen.
 * The private content function stacks the state's title, its description, a configured label and
 * an icon in a full-size column. The preview function feeds provider states into the screen.
 */
package com.jalverel.helpontour.presentation.features.devTools.previewSample

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

@Composable
fun PreviewSampleScreen(uiState: PreviewSampleViewState) {
    Screen(
        backgroundColor = Color.White
    ) {
        PreviewSampleScreenContent(uiState)
    }
}

@Composable
private fun PreviewSampleScreenContent(uiState: PreviewSampleViewState) {
    // Filling the screen and centring on both axes keeps the four children together as one centred
    // block.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = uiState.title,
            fontSize = 20.sp
        )
        Text(
            text = uiState.description,
            fontSize = 16.sp
        )
        // The label text is fixed, and only its parameters come from the state, so each preview
        // state changes this label's styling but not its wording.
        TextWithConfig(
            text = "Test with config with LabelParamsUI",
            labelParamsUI = uiState.descriptionLabelParamsUI

        )
        HelpOnTourIcon(
            modifier = Modifier
                .padding(16.dp),
            iconConfigUI = uiState.disclosureIconConfigUI
        )
    }
}

/**
 * PreviewParameter gives one preview for each value that the provider yields.
 */
@Preview
@Composable
fun PreviewSampleScreenPreview(
    @PreviewParameter(provider = PreviewSampleViewStateProvider::class) uiState: PreviewSampleViewState
) {
    PreviewSampleScreen(uiState = uiState)
}
