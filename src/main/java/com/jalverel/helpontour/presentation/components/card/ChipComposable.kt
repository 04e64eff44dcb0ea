/*
 * Draws a rounded pill whose look comes from two sources: the colours, icon and text configured in
 * ChipConfigUI, and the fixed measures the caller picks in ChipStaticConfig. The chip does not
 * track presses itself. The caller passes isPressed and enabled, and the chip only fades to match
 * them.
 */
package com.jalverel.helpontour.presentation.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/**
 * The fixed measures of a kind of chip, as opposed to its configured colours and text.
 */
data class ChipStaticConfig(
    val height: Dp,
    val horizontalPadding: Dp,
    val iconSize: Dp,
) {
    /**
     * For the featured chip, a 14dp text gives a 28dp tall chip with 14dp side padding and a 14dp
     * icon.
     */
    companion object {
        val default = ChipStaticConfig(height = 32.dp, horizontalPadding = 12.dp, iconSize = 16.dp)

        /** The featured-post chip grows with its text. */
        fun featured(textSize: Dp) = ChipStaticConfig(height = textSize * 2, horizontalPadding = textSize, iconSize = textSize)

        val video = ChipStaticConfig(height = 24.dp, horizontalPadding = 8.dp, iconSize = 16.dp)
    }
}

/**
 * A pill with an optional leading icon and text. Pressed or disabled, it fades.
 */
@Composable
fun ChipComposable(
    modifier: Modifier = Modifier,
    configUI: ChipConfigUI,
    chipStaticConfig: ChipStaticConfig = ChipStaticConfig.default,
    enabled: Boolean = true,
    isPressed: Boolean = false,
) {
    // Disabled wins over pressed: a disabled chip is at alpha 0.5 whatever isPressed is, a pressed
    // one at 0.7, and otherwise at 1. RoundedCornerShape(50) rounds each corner by half the
    // smaller side, so the ends are full semicircles at any height.
    Row(
        modifier = modifier
            .alpha(if (!enabled) 0.5f else if (isPressed) 0.7f else 1f)
            .height(chipStaticConfig.height)
            .background(configUI.backgroundColor, RoundedCornerShape(50))
            .padding(horizontal = chipStaticConfig.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Either part may be null; with both null the chip is an empty pill of its set height, and
        // the 4dp spacing appears only between two present children.
        configUI.leadingIcon?.let { icon ->
            HelpOnTourIcon(modifier = Modifier.size(chipStaticConfig.iconSize), iconUI = icon)
        }
        // Held to one line so that a long label cannot grow the fixed-height chip.
        configUI.text?.let { text ->
            TextWithConfig(text = text.text, configUI = text.style, maxLines = 1)
        }
    }
}
