/*
 * Shows an achievement's image, title and description in a popup styled by an AchievementPopupUI
 * config. AchievementInfoAlert picks the container, and AchievementInfoAlertContent draws the same
 * content in both cases. The content is a card with a circular image that overlaps its top edge.
 * Tapping either the card or the image calls onDismiss, and the caller must close the popup in
 * that callback.
 */
package com.jalverel.helpontour.presentation.features.main.profile.achievements

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementPopupUI
import com.jalverel.helpontour.presentation.components.image.GlideImageWithPreview
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

@Composable
fun AchievementInfoAlert(configUI: AchievementPopupUI, achievement: Achievement, onDismiss: () -> Unit) {
    // In inspection mode, such as a tooling preview, the content is drawn inline instead of in a
    // separate Dialog window, so it stays visible in the preview.
    if(LocalInspectionMode.current){
        AchievementInfoAlertContent(configUI = configUI, achievement = achievement, onDismiss = onDismiss)
    } else {
        Dialog(onDismissRequest = onDismiss) {
            AchievementInfoAlertContent(configUI = configUI, achievement = achievement, onDismiss = onDismiss)
        }
    }
}

@Composable
fun AchievementInfoAlertContent(configUI: AchievementPopupUI, achievement: Achievement, onDismiss: () -> Unit) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // The 50dp top padding is half of the 100dp image size. This puts the top edge of the card
        // through the middle of the image, which is centred at the top by the outer Box.
        Box(
            modifier = Modifier
                .padding(top = 50.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = configUI.backgroundColor
                )
                .clickable { onDismiss() },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title's 50dp top padding clears the lower half of the image, which hangs
                // over the card. Change it together with the image size.
                TextWithConfig(
                    text = achievement.title,
                    configUI = configUI.titleLabel,
                    modifier = Modifier.padding(top = 50.dp)
                )

                TextWithConfig(
                    text = achievement.description,
                    configUI = configUI.descriptionLabel,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }

        // The image is declared after the card, so the Box draws it on top of the card.
        GlideImageWithPreview(
            achievement.imageUrl,
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .clickable { onDismiss() },
            contentScale = ContentScale.Crop,
            contentDescription = achievement.title,
        )
    }
}

@Composable
fun AchievementInfoAlertPreview() {
    // Uses the preview config and sample data with a no-op dismiss, so this renders inline in
    // inspection mode.
    AchievementInfoAlert(
        configUI = AchievementPopupUI.defaultPreview,
        achievement = sampleAchievement,
        onDismiss = {},
    )
}
