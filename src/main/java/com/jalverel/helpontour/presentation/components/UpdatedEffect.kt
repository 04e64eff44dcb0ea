package com.jalverel.helpontour.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Runs effect once when it enters the composition, and again each time a different effect is
 * passed.
 */
@Composable
fun UpdatedEffect(effect: () -> Unit) {
    LaunchedEffect(effect) {
        effect()
    }
}
