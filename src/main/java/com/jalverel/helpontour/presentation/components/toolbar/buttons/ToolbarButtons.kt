/*
 * Draws the content of each toolbar button kind: fixed app icons for refresh, close and back,
 * configured icons for profile and menu, and text, with or without an icon, for the other two.
 * None of these handles clicks. The caller passes isPressed and, where taken, an enabled flag, and
 * each configured button fades to half opacity while pressed.
 */
package com.jalverel.helpontour.presentation.components.toolbar.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.TextUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

// The plain icons take the toolbar button's content colour, which already follows its state; the
// configured ones keep their own tint and fade while pressed.

private const val PRESSED_ALPHA = 0.5f

/**
 * Shared by the icon buttons: 16 dp padding on each side of a 24 dp icon gives a 56 dp square.
 */
private val iconModifier = Modifier
    .padding(16.dp)
    .size(24.dp)

/**
 * The three fixed icons pass their own drawable and a fixed content description, and take no
 * pressed or enabled flag.
 */
@Composable
fun ToolbarRefreshButton() {
    HelpOnTourIcon(painter = painterResource(R.drawable.ic_toolbar_refresh_newcore), contentDescription = "Refresh", modifier = iconModifier)
}

@Composable
fun ToolbarCloseButton() {
    HelpOnTourIcon(painter = painterResource(R.drawable.ic_toolbar_close_newcore), contentDescription = "Close", modifier = iconModifier)
}

@Composable
fun ToolbarBackButton() {
    HelpOnTourIcon(painter = painterResource(R.drawable.ic_toolbar_back_newcore), contentDescription = "Back", modifier = iconModifier)
}

/**
 * Unlike Menu, Profile passes no enabled flag, so pressing is the only thing that changes how it
 * looks here.
 */
@Composable
fun ToolbarProfileButton(config: IconUI, isPressed: Boolean) {
    HelpOnTourIcon(modifier = iconModifier.alpha(if (isPressed) PRESSED_ALPHA else 1f), iconUI = config)
}

@Composable
fun ToolbarMenuButton(config: IconUI, enabled: Boolean, isPressed: Boolean) {
    // enabled is handed to HelpOnTourIcon, while the pressed fade is applied separately, so an
    // icon that is both disabled and pressed gets both effects.
    HelpOnTourIcon(modifier = iconModifier.alpha(if (isPressed) PRESSED_ALPHA else 1f), iconUI = config, enabled = enabled)
}

@Composable
fun ToolbarNoBackgroundButton(textUI: TextUI, iconUI: IconUI, isEnabled: Boolean, isPressed: Boolean) {
    // The alpha sits on the Row, so the text and the icon fade together. The Row has only
    // horizontal padding, so its height follows its content.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .alpha(if (isPressed) PRESSED_ALPHA else 1f),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text keeps its configured colour; isEnabled reaches only the icon.
        TextWithConfig(text = textUI.text, configUI = textUI.style)
        // The icon here is 16 dp, against 24 dp for the toolbar's own icons.
        HelpOnTourIcon(modifier = Modifier.size(16.dp), iconUI = iconUI, enabled = isEnabled)
    }
}

/**
 * A text-only button with the same side padding and pressed fade as the text-and-icon button, but
 * no enabled flag.
 */
@Composable
fun ToolbarTextButton(text: String, textConfig: LabelParamsUI, isPressed: Boolean) {
    TextWithConfig(
        text = text,
        configUI = textConfig,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .alpha(if (isPressed) PRESSED_ALPHA else 1f)
    )
}
