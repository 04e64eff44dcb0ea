/*
 * Lists the kinds of button a toolbar can hold. Refresh, Close and Back carry no data, while the
 * others carry the icon, chip or text config they are drawn from.
 */
package com.jalverel.helpontour.presentation.components.toolbar

import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.TextUI

/**
 * The kinds of toolbar button.
 */
sealed class ToolbarIconType {
    /**
     * Refresh, Close and Back are plain objects with no config, so their look cannot be
     * configured.
     */
    data object Refresh : ToolbarIconType()

    data object Close : ToolbarIconType()

    data object Back : ToolbarIconType()

    /**
     * Profile and Menu each carry the IconUI to draw.
     */
    data class Profile(val config: IconUI) : ToolbarIconType()

    data class Menu(val config: IconUI) : ToolbarIconType()

    data class ButtonItemUI(val iconUI: IconUI) : ToolbarIconType()

    data class Chip(val configUI: ChipConfigUI) : ToolbarIconType()

    /** A text followed by an icon, drawn straight on the toolbar. */
    data class NoBackground(val title: TextUI, val iconUI: IconUI) : ToolbarIconType()

    /**
     * A text-only button whose style comes from config.
     */
    data class Text(val text: String, val config: LabelParamsUI) : ToolbarIconType()
}
