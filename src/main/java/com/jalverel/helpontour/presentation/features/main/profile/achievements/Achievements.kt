/*
 * Draws the profile's achievements card: a titled, rounded box with a horizontally scrolling row
 * of round achievement images, plus centred error text and a progress spinner over that row. The
 * legacy entry point copies its model into the newer item and calls the same card, so both paths
 * share one layout. Sizes come from the constants below and colours and text styles from the
 * achievements config. Scroll start and stop in the row go back to the caller through a callback,
 * and a tap on an image hands its achievement to the caller.
 */
package com.jalverel.helpontour.presentation.features.main.profile.achievements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.core.extensions.clickableRipple
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementsConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.image.GlideImageWithPreview
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileAchievementsItemUIModelLegacy

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Each image is a square of this many dp before it is clipped to a circle; the card height sum
 * below uses the same value.
 */
private const val ACHIEVEMENT_IMAGE_SIZE = 76
/**
 * Used for the title's start and top insets, the row's side padding and twice in the height sum.
 */
private const val CARD_PADDING = 16
/**
 * An 8 dp step reused as corner radius, title end and bottom inset, and the gap after each image.
 */
private const val TITLE_BOTTOM_PADDING = 8

/**
 * Builds a new AchievementsItem from the legacy model on each recomposition, copying config,
 * achievements, loading and error unchanged.
 */
@Composable
fun AchievementsComposableLegacy(
    achievementsItem: ProfileAchievementsItemUIModelLegacy,
    onAchievementClick: (Achievement) -> Unit,
    onScrollingChanged: (Boolean) -> Unit,
) {
    AchievementsComposable(
        achievementsItem = ProfileItemUIModel.AchievementsItem(
            achievementsConfigUI = achievementsItem.achievementsConfigUI,
            achievements = achievementsItem.achievements,
            loading = achievementsItem.loading,
            error = achievementsItem.error,
        ),
        onAchievementClick = onAchievementClick,
        onScrollingChanged = onScrollingChanged
    )
}

@Composable
fun AchievementsComposable(
    achievementsItem: ProfileItemUIModel.AchievementsItem,
    onAchievementClick: (Achievement) -> Unit,
    onScrollingChanged: (Boolean) -> Unit,
) {
    // The with block puts title, colour and label fields of the config in scope, and this@with
    // later passes the same config to each item.
    with(achievementsItem.achievementsConfigUI) {
        // Minimum card height: title line, image row and the surrounding paddings
        val titleTextHeight = titleConfigUI.labelParamsUI.fontSize.value.dp + ACHIEVEMENT_IMAGE_SIZE.dp
        // Worked example: with a 16 font size, the title term is 16 + 76 = 92 dp and heightDp is
        // 92 + 32 = 124 dp. The font size's bare number is read as dp here.
        val heightDp = titleTextHeight + (CARD_PADDING.dp * 2)
        // Continuing the example, 124 + 8 gives a minimum of 132 dp; taller content can still make
        // the card grow.
        val minHeightDp = heightDp + TITLE_BOTTOM_PADDING.dp

        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = minHeightDp)
                    .clip(RoundedCornerShape(TITLE_BOTTOM_PADDING.dp))
                    .background(backgroundColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextWithConfig(
                    text = titleConfigUI.text,
                    configUI = titleConfigUI.labelParamsUI,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = CARD_PADDING.dp,
                            top = CARD_PADDING.dp,
                            end = TITLE_BOTTOM_PADDING.dp,
                            bottom = TITLE_BOTTOM_PADDING.dp
                        )
                )
                // weight(1f) gives this box the column height left under the title, so error text
                // and spinner centre in the image area.
                Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // With an empty list no row or scroll effect is composed, and only the error
                    // or spinner can appear.
                    if (achievementsItem.achievements.isNotEmpty()) {
                        val scrollState = rememberLazyListState()
                        // Report scroll start/stop of the row to the caller
                        LaunchedEffect(key1 = scrollState) {
                            // snapshotFlow first emits the current value, false when idle, and
                            // distinctUntilChanged then passes on only true/false transitions.
                            snapshotFlow { scrollState.isScrollInProgress }
                                .distinctUntilChanged()
                                .collect { onScrollingChanged(it) }
                        }
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            state = scrollState,
                            contentPadding = PaddingValues(horizontal = CARD_PADDING.dp),
                        ) {
                            // Keys are achievement ids, so ids within one list must be unique for
                            // the row to track items.
                            items(achievementsItem.achievements, key = { it.id }) {
                                AchievementComposable(it, this@with) {
                                    onAchievementClick(it)
                                }
                            }
                        }
                    }

                    // Checked apart from the list and loading flags, so the error text can appear
                    // together with images or the spinner.
                    if (achievementsItem.error != null) {
                        TextWithConfig(
                            text = achievementsItem.error,
                            configUI = errorLabelParamsUI,
                            Modifier.align(Alignment.Center)
                        )
                    }

                    // Drawn after the error text in the same box, so when both are shown the
                    // spinner sits on top of it.
                    if (achievementsItem.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = progressColor
                        )
                    }
                }

            }
        }
    }

}

@Composable
private fun AchievementComposable(achievement: Achievement, ui: AchievementsConfigUI, onClick: () -> Unit) {
    GlideImageWithPreview(
        achievement.imageUrl,
        modifier = Modifier
            .padding(end = TITLE_BOTTOM_PADDING.dp)
            .size(ACHIEVEMENT_IMAGE_SIZE.dp)
            .clip(CircleShape)
            .clickableRipple(ui.clickEffectColor, onClick),
        contentScale = ContentScale.Crop
    )
}

/**
 * Compose preview that gets its items from AchievementsPreviewParameterProvider and ignores clicks
 * and scroll changes.
 */
@Preview
@Composable
fun AchievementsComposablePreview(
    @PreviewParameter(AchievementsPreviewParameterProvider::class) achievementsItem: ProfileItemUIModel.AchievementsItem,
) {
    AchievementsComposable(
        achievementsItem = achievementsItem,
        onAchievementClick = {},
        onScrollingChanged = {}
    )
}

val sampleAchievement = Achievement(
    id = "1",
    title = "First Step",
    description = "You have completed your first achievement!",
    imageUrl = "https://via.placeholder.com/150"
)

/**
 * Copies share image and description but get distinct ids, which keeps the row's keys unique.
 */
val sampleAchievements = listOf(
    sampleAchievement,
    sampleAchievement.copy(id = "2", title = "Second Milestone"),
    sampleAchievement.copy(id = "3", title = "Third Milestone")
)
