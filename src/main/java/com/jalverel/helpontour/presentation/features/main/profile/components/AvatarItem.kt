/*
 * Draws the profile avatar as a 160dp circle centred in a full-width band 206dp tall. When the
 * item has a URL the image is loaded from it; when it has none, a disc in the configured
 * placeholder colour is shown instead. Taps anywhere in the band, inside or outside the circle,
 * call the same onClick callback. The preview function passes a sample URL and a yellow
 * placeholder colour.
 */
package com.jalverel.helpontour.presentation.features.main.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.domain.configuration.profile.ProfileAvatarConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.image.GlideImageWithPreview

@Composable
fun AvatarItem(avatarItem: ProfileItemUIModel.AvatarItem, onClick: () -> Unit) {
    // The outer band is clickable too, so taps in the margin around the circle still call onClick.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(206.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Clipping comes before the background, so the placeholder colour stays inside the circle.
        // The inner clickable handles taps within the circle and calls the same onClick as the
        // band.
        Box(
            modifier = Modifier
                .size(160.dp)
                .clip(CircleShape)
                .background(avatarItem.configUI.placeholderColor)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            if(avatarItem.url != null) {
                GlideImageWithPreview(
                    url = avatarItem.url,
                    modifier = Modifier.fillMaxSize(),
                    contentDescription = "avatar",
                    contentScale = ContentScale.Crop
                )
            } else {
                // With no URL, the circle is filled with the placeholder colour, so it looks the
                // same as the background behind it.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(avatarItem.configUI.placeholderColor))
            }
        }
    }
}

@Composable
fun AvatarItemPreview() {
    AvatarItem(
        avatarItem = ProfileItemUIModel.AvatarItem(
            url = "http://example.com/avatar.jpg",
            configUI = ProfileAvatarConfigUI.defaultPreview.copy(
                placeholderColor = Color.Yellow
            )
        )
    ) { }
}
