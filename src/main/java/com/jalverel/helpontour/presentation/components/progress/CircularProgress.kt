/*
 * Draws the app's spinner at a fixed size and stroke, either inline or centred on a full-screen
 * background; FullScreenCircularProgress builds on CircularProgress.
 */
package com.jalverel.helpontour.presentation.components.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    color: Color
) {
    // The 40 dp size comes after the caller's modifier, so a size the caller set earlier in the
    // chain wins. The 3 dp stroke is the same for every spinner.
    CircularProgressIndicator(
        modifier = modifier.size(40.dp),
        color = color,
        strokeWidth = 3.dp
    )
}

/**
 * A spinner centred on a background that covers the whole screen and what lies under it.
 */
@Composable
fun FullScreenCircularProgress(
    backgroundColor: Color,
    progressColor: Color
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The Box's centre alignment places the spinner, so no modifier is passed.
        CircularProgress(color = progressColor)
    }
}
