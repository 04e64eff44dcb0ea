package com.jalverel.helpontour.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.jalverel.helpontour.presentation.components.models.IconUI

/**
 * Draws a configured icon in its tint, or in the surrounding content colour when it has none. With
 * onClick the icon is clickable while enabled; disabled, it takes its disabled tint.
 */
@Composable
fun HelpOnTourIcon(
    modifier: Modifier = Modifier,
    iconUI: IconUI,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    when (iconUI) {
        is IconUI.Resource -> {
            // A name the config gives but the app lacks resolves to 0: nothing to draw.
            if (iconUI.resource == 0) return
            HelpOnTourIcon(
                painter = painterResource(iconUI.resource),
                contentDescription = null,
                modifier = if (onClick != null) modifier.clickable(enabled = enabled, onClick = onClick) else modifier,
                color = if (enabled) iconUI.contentTint else iconUI.disabledTint
            )
        }
    }
}

@Composable
fun HelpOnTourIcon(
    imageBitmap: ImageBitmap,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    Icon(
        bitmap = imageBitmap,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
    )
}

/**
 * An unspecified color tints the painter with the surrounding content colour.
 */
@Composable
fun HelpOnTourIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified
) {
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = color.takeIf { it != Color.Unspecified } ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
    )
}
