/*
 * Adds a fixed 16 dp square gap in a lazy list; as a LazyItemScope extension it can only be called
 * inside an item.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AudioPlayerSpacer() {
    Spacer(modifier = Modifier.size(16.dp))
}
