/*
 * Provides two Compose modifiers. clickableRipple adds a click with a ripple in the given colour
 * only when onClick is non-null and otherwise returns the modifier unchanged. fadingEdge masks the
 * drawn content with a brush, so the content fades out wherever the brush is transparent.
 */
package com.jalverel.helpontour.core.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

// RIPPLE

@Composable
fun Modifier.clickableRipple(
    color: Color,
    onClick: (() -> Unit)?
) = remember { MutableInteractionSource() }
    .run {
        // The interaction source is remembered across recompositions. When onClick is null, let
        // yields null and the elvis returns the receiver.
        onClick?.let { click ->
            clickable(
                interactionSource = this,
                indication = ripple(
                    color = color
                ),
                onClick = click
            )
        }
    }
    ?: this

// FADING EDGE

fun Modifier.fadingEdge(brush: Brush) = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        // Offscreen compositing limits the DstIn mask to this layer's own pixels. For example, a
        // vertical brush running from transparent to black fades out the top edge.
        drawContent()
        drawRect(brush, blendMode = BlendMode.DstIn)
    }
