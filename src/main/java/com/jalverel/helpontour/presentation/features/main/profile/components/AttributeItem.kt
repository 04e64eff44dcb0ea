/*
 * Draws one profile attribute row, its title above its value, at a fixed 60dp height on the
 * config's background color, and makes the row clickable. The caller passes isFirstItem, which
 * changes only the top padding, and onClick.
 */
package com.jalverel.helpontour.presentation.features.main.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.domain.configuration.profile.ProfileAttributeConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

@Composable
fun AttributeItem(
    attributeItem: ProfileItemUIModel.AttributeItem,
    isFirstItem: Boolean ,
    onClick: () -> Unit,
) {
    with(attributeItem) {

        val configUI = attributeItem.configUI
        // Width, height and background come before the padding added below, so the background
        // fills the whole 60dp row while the padding shrinks only the content area.
        val modifier = Modifier.fillMaxWidth()
            .height(60.dp)
            .background(configUI.backgroundColor)
        // Example: the first row gets 16dp of top padding inside its 60dp, which leaves 44dp for
        // the two text lines. Later rows keep all 60dp.
        val topPadding = if (isFirstItem) 16.dp else 0.dp


        // clickable is applied after padding, so the touch area leaves out the 16dp start, the 8dp
        // end and any top padding. Those edges still show the background.
        Column(
            modifier = modifier
                .padding(start = 16.dp, top = topPadding, end = 8.dp)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // Both lines ellipsize instead of growing, which keeps the fixed row height.
            TextWithConfig(
                text = title,
                configUI = configUI.titleLabelUI,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(4.dp))
            TextWithConfig(
                text = content,
                configUI = configUI.titleLabelUI,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Preview
@Composable
fun AttributeItemPreview() {
    // Sample shown as a non-first row, so no top padding is added, and taps do nothing.
    AttributeItem(
        attributeItem = ProfileItemUIModel.AttributeItem.EmailItem(
            title = "Email",
            content = "john.doe@example.com",
            configUI = ProfileAttributeConfigUI.defaultPreview
        ),
        isFirstItem = false ,
        onClick = {},
    )
}
