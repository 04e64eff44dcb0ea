package com.jalverel.helpontour.presentation.components.toolbar

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * One toolbar button: what it shows, whether it takes clicks (a State, so the toolbar follows
 * changes) and what a click does.
 */
class ToolbarIconState(
    val iconType: ToolbarIconType,
    val isEnabled: State<Boolean> = mutableStateOf(true),
    val onClick: (() -> Unit)? = null,
)
