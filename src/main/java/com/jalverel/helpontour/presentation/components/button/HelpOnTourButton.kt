/*
 * Provides a box-based button whose colours come from state lists instead of Material defaults.
 * The pressed state is read from the interaction source that the clickable modifier feeds, so a
 * press recomposes the button with its pressed colours. The chosen content colour is then handed
 * down through composition locals, and the text and icons inside pick it up.
 */
package com.jalverel.helpontour.presentation.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI

/**
 * The size and margins of a screen's main button.
 */
val primaryButtonModifier: Modifier = Modifier
    .padding(horizontal = 24.dp, vertical = 16.dp)
    .fillMaxWidth()
    .height(56.dp)

/**
 * A clickable box whose background and content colours follow its state: normal, pressed or
 * disabled. Without contentColors the content keeps the surrounding content colour.
 */
@Composable
fun HelpOnTourButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    backgroundColors: StateListColorUI = StateListColorUI(),
    contentColors: StateListColorUI? = null,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit
) {
    // Collected from the same source the clickable uses, so a caller passing its own source can
    // observe the press state too.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Falls back to the surrounding colour, but the surrounding LocalContentAlpha is then replaced
    // by that colour's own alpha below.
    val contentColor = contentColors?.getColor(isPressed, enabled) ?: LocalContentColor.current
    // The border is added only when one is given, and the background colour is chosen again on
    // every change of press or enabled state.
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColors.getColor(isPressed, enabled), shape)
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            // The state colours are the press feedback, so there is no ripple.
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = contentAlignment
    ) {
        // The alpha is split off the colour: the colour goes in opaque and its alpha goes into
        // LocalContentAlpha. Readers that rebuild the colour from both locals, as HelpOnTourIcon
        // does, get back exactly contentColor. For example, alpha 0.5 becomes the opaque colour
        // plus alpha 0.5, which recombine to the original.
        CompositionLocalProvider(
            LocalContentColor provides contentColor.copy(alpha = 1f),
            LocalContentAlpha provides contentColor.alpha
        ) {
            content()
        }
    }
}
