/*
 * Renders one profile menu button: a full-width box whose height, background colour, text style
 * and text alignment come from the item's config. The label is centred in the box and uses
 * ellipsis overflow. The first button in the list gets 16dp of top spacing, and the painted area
 * sends taps to onClick. The preview shows a non-first button with a light grey background.
 */
package com.jalverel.helpontour.presentation.features.main.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.domain.configuration.profile.ProfileButtonConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

@Composable
fun ProfileButtonItem(buttonItem: ProfileItemUIModel.ButtonItem, isFirstItem: Boolean, onClick: () -> Unit) {
    val configUI = buttonItem.configUI

    // Padding comes after height and before background and clickable, so the 16dp is taken out of
    // the fixed height and left unpainted and not tappable. For example, a 56dp config height on
    // the first item leaves a 40dp coloured, clickable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(buttonItem.configUI.height)
            .padding(top = if (isFirstItem) 16.dp else 0.dp)
            .background(buttonItem.configUI.backgroundColor)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        TextWithConfig(
            text = buttonItem.text,
            configUI = configUI.titleLabelUI,
            textAlign = configUI.textAlignment,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun ButtonItemPreview() {
    // isFirstItem is false here, so the preview shows no top spacing.
    ProfileButtonItem(
        buttonItem = ProfileItemUIModel.ButtonItem(
            text = "Log Out",
            configUI = ProfileButtonConfigUI.defaultPreview.copy(
                backgroundColor = Color.LightGray
            ),
            action = ProfileItem.ButtonParams.Action.SHOW_LIVE_CHAT
        ),
        isFirstItem = false,
    ) { }
}
