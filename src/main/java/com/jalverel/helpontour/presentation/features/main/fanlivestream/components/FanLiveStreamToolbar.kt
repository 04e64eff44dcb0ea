/*
 * Draws the top bar of the fan live stream screen. It is a full-width row that pushes a single
 * leave-livestream button to the right edge, with the button styled by the configuration. A
 * preview shows it with the default configuration.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.fanlivestream.FanLiveStreamConfigUI
import com.jalverel.helpontour.presentation.components.button.CommonButton

@Composable
fun FanLiveStreamToolBar(
    modifier: Modifier = Modifier,
    config: FanLiveStreamConfigUI,
    onRightIconClicked: () -> Unit
) {
    // This single 8dp value sets both the row's horizontal inset and the button's text padding on
    // both axes.
    val padding = 8.dp
    // The caller's modifier is added after the built-in ones through then, so it applies after the
    // full width, the 56dp minimum height and the horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .padding(horizontal = padding)
            .then(modifier),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button's look comes from config.rightToolbarButton, and a click calls
        // onRightIconClicked.
        CommonButton(
            text = stringResource(R.string.fan_livestream_leave_livestream_btn),
            config = config.rightToolbarButton,
            onClick = onRightIconClicked,
            textPadding = PaddingValues(padding, padding)
        )
    }
}

@Preview
@Composable
fun PreviewFanLiveStreamToolBar() {
    FanLiveStreamToolBar(
        config = FanLiveStreamConfigUI.defaultPreview,
        onRightIconClicked = { }
    )
}
