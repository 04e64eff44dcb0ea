/*
 * Draws the audio player screen from one AudioPlayerViewState and sends every user interaction up
 * as an AudioPlayerViewAction through a single callback. AudioPlayerScreen fills the Screen's
 * loading, content and alert slots. The content shows either a panel for a missing album, with
 * refresh and subscribe, or the playlist. The playlist finds the current track and, below the
 * track rows, shows a controller with play/pause, skip and a seek slider. Playback position,
 * duration and track states come from the view state on each recomposition; apart from the
 * slider's last dragged value, the composables keep no state of their own.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.clickableRipple
import com.jalverel.helpontour.core.extensions.millisToMinSec
import com.jalverel.helpontour.domain.audioPlayer.album.Track
import com.jalverel.helpontour.domain.audioPlayer.album.TrackState
import com.jalverel.helpontour.domain.configuration.audioPlayer.AudioItemUI
import com.jalverel.helpontour.domain.configuration.audioPlayer.PlayingControllerConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.button.CommonButton
import com.jalverel.helpontour.presentation.components.button.primaryButtonModifier
import com.jalverel.helpontour.presentation.components.generic.HelpOnTourLazyColumn
import com.jalverel.helpontour.presentation.components.generic.PullToRefresh
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Entry point for the screen. It only routes: it decides nothing about playback and passes the
 * state and the callback down to the content and the alert.
 */
@Composable
fun AudioPlayerScreen(
    uiState: AudioPlayerViewState,
    onExecuteAction: (AudioPlayerViewAction) -> Unit
) {
    val config = uiState.configUI

    Screen(
        loadingContent = {
            if (uiState.isLoading) {
                // Uses the first gradient colour as the spinner's backdrop, so
                // audioPlayerBackgroundGradientColors must hold at least one colour or first()
                // throws.
                FullScreenCircularProgress(
                    backgroundColor = config.audioPlayerBackgroundGradientColors.first(),
                    progressColor = config.progressColor
                )
            }
        },
        screenContent = { AudioPlayerScreenContent(uiState, onExecuteAction) },
        alertContent = {
            uiState.viewAlert?.let {
                // Closing the alert clears it; a button's action (such as Try again) runs after.
                Alert(
                    viewAlert = it,
                    onExecuteAction = { action -> onExecuteAction(action as AudioPlayerViewAction) },
                    onDismissAlert = { onExecuteAction(AudioPlayerViewAction.DismissAlert) }
                )
            }
        }
    )
}

/**
 * Paints the configured vertical gradient behind whichever body is chosen, so both the not-loaded
 * panel and the playlist share the background.
 */
@Composable
private fun AudioPlayerScreenContent(
    state: AudioPlayerViewState,
    onExecuteAction: (AudioPlayerViewAction) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(state.configUI.audioPlayerBackgroundGradientColors))
    ) {
        // When loading and the album is still null, neither branch matches and the box stays
        // empty, because the loading slot already shows progress. An album that is present is
        // shown even while loading or refreshing.
        when {
            !state.isLoading && state.album == null ->
                PlaylistNotLoaded(state, state.isRefreshing, onExecuteAction)

            // This branch is what guarantees Playlist a non-null album.
            state.album != null -> Playlist(state, onExecuteAction)
        }
    }
}

/**
 * Shown once loading has ended with no album. It offers a pull to retry and, for users without a
 * subscription, a purchase entry point.
 */
@Composable
private fun PlaylistNotLoaded(
    state: AudioPlayerViewState,
    isRefreshing: Boolean,
    onExecuteAction: (AudioPlayerViewAction) -> Unit,
) {
    val config = state.configUI

    PullToRefresh(
        modifier = Modifier.fillMaxSize(),
        isRefreshing = false,
        onRefresh = { onExecuteAction(AudioPlayerViewAction.Refresh) },
        content = {
            // Scrollable, so that a pull reaches the refresh.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .height(IntrinsicSize.Max)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextWithConfig(text = "", configUI = config.title)

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.Center
                ) {
                    // While refreshing, a spinner replaces the purchase button. Unsubscribed users
                    // also see a note that the purchase is being checked; subscribed users see
                    // only the spinner.
                    if (isRefreshing) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(bottom = 16.dp),
                            color = config.progressColor
                        )

                        if (!state.isSubscribed) {
                            TextWithConfig(
                                text = stringResource(R.string.audio_player_checking_purchase),
                                configUI = config.emptyScreenConfigUI.subtitleLabelParamsUI,
                                modifier = Modifier.align(Alignment.CenterHorizontally)
                            )
                        }
                    } else {
                        // When not refreshing and subscribed, the inner column stays empty and
                        // only the pull gesture can trigger Refresh.
                        if (!state.isSubscribed) {
                            CommonButton(
                                text = "Subscribe to unlock the album",
                                modifier = primaryButtonModifier.align(Alignment.CenterHorizontally),
                                config = config.purchaseButtonConfigUI,
                                onClick = { onExecuteAction(AudioPlayerViewAction.Purchase) }
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Lays out a scrolling list over a bottom controller. The list takes the leftover height through
 * weight(1f), so the controller keeps its own height and is never covered.
 */
@Composable
private fun Playlist(state: AudioPlayerViewState, onExecuteAction: (AudioPlayerViewAction) -> Unit) {
    val config = state.configUI
    // Safe only because the caller enters this branch when album is non-null; any other caller
    // must keep that precondition.
    val album = state.album!!
    // The first track whose state reports current() drives the controller. If several report it,
    // the earliest in the list wins; if none does, currentTrack is null and the controller hides.
    val currentTrack = album.tracks.firstOrNull { it.state.current() }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header, info and track rows appear only for a non-empty album. An empty album gets a
        // single empty-state item instead.
        HelpOnTourLazyColumn(modifier = Modifier.weight(1f)) {
            if (album.tracks.isNotEmpty()) {
                item { AudioPlayerAlbumHeader(album, config) }
                item { AudioPlayerAlbumInfo(album) }
                // Rows are keyed by their position, so keys are unique even for duplicate tracks.
                // A click sends that same index, for example the third row sends
                // AudioItemClick(2).
                itemsIndexed(album.tracks, key = { index, _ -> index }) { trackIndex, track ->
                    AudioPlayerItem(
                        ui = config.audioItemConfigUI,
                        trackIndex = trackIndex,
                        track = track,
                        onExecuteAction = onExecuteAction,
                    )
                }
            } else {
                item {
                    AudioPlayerEmptyAlbum(
                        config = config,
                        onExecuteAction = onExecuteAction,
                        album = album
                    )
                }
            }
            // Adds 200dp of extra scroll room at the end of the list, only while a track is
            // current.
            currentTrack?.let {
                item { Spacer(modifier = Modifier.height(200.dp)) }
            }
        }

        // Expands in from the bottom when a track becomes current and shrinks away when none is.
        // The inner null check is needed because the lambda still runs during the exit animation.
        AnimatedVisibility(
            visible = currentTrack != null,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            currentTrack?.let {
                PlayingTrackControllerItem(
                    modifier = Modifier.fillMaxWidth(),
                    ui = config.playingTrackControllerConfigUI,
                    albumUrl = album.albumCoverUrl,
                    track = it,
                    currentTrackPosition = state.currentPosition,
                    onExecuteAction = onExecuteAction
                )
            }
        }
    }
}

/**
 * One tappable row for a track. The whole row's ripple reports the row index rather than the Track
 * object.
 */
@Composable
private fun AudioPlayerItem(
    ui: AudioItemUI,
    trackIndex: Int,
    track: Track,
    onExecuteAction: (AudioPlayerViewAction) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickableRipple(ui.clickColor) { onExecuteAction(AudioPlayerViewAction.AudioItemClick(trackIndex)) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(end = 16.dp)
            ) {
                TextWithConfig(text = track.title, configUI = ui.title)
                TextWithConfig(text = track.duration, configUI = ui.duration)
            }

            // The buffering spinner and the playing icon sit in the same centred box. Each fades
            // on its own state check, so at most one is visible once the fades settle.
            Box(modifier = Modifier.align(Alignment.CenterVertically), contentAlignment = Alignment.Center) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = track.state is TrackState.Buffering,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Takes the icon colour when one is configured and otherwise falls back to the
                    // title colour, so the spinner matches the row text.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ui.iconUI.color ?: ui.title.color,
                        strokeWidth = 2.dp
                    )
                }

                androidx.compose.animation.AnimatedVisibility(
                    visible = track.state is TrackState.Playing,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    HelpOnTourIcon(modifier = Modifier.size(16.dp), ui.iconUI)
                }
            }
        }
    }
}

/**
 * Bottom controller for the current track: a cover image on the left, then the title and transport
 * icons, and the seek slider under them.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PlayingTrackControllerItem(
    modifier: Modifier,
    ui: PlayingControllerConfigUI,
    albumUrl: String,
    track: Track,
    currentTrackPosition: Long,
    onExecuteAction: (AudioPlayerViewAction) -> Unit,
) {
    Column {
        Row(
            modifier = modifier
                .height(80.dp)
                .background(ui.backgroundColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Loads the album cover from albumUrl and crops it to an 80 by 80 square; every track
            // in the album shows this same cover.
            GlideImage(
                modifier = Modifier
                    .height(80.dp)
                    .width(80.dp),
                model = albumUrl,
                contentDescription = "avatar",
                contentScale = ContentScale.Crop,
            )

            Column(modifier = Modifier.padding(start = 16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fades from the old title to the new one when the current track changes.
                    // basicMarquee scrolls titles too long for the space left by the three icons.
                    Crossfade(
                        modifier = Modifier.weight(1f),
                        targetState = track.title,
                        label = ""
                    ) {
                        TextWithConfig(it, configUI = ui.title, modifier = Modifier.basicMarquee())
                    }

                    HelpOnTourIcon(iconUI = ui.skipPreviousIconUI) {
                        onExecuteAction(AudioPlayerViewAction.SkipPreviousClick)
                    }

                    PlayPauseIcon(track, ui, onExecuteAction)

                    HelpOnTourIcon(iconUI = ui.skipNextIconUI) {
                        onExecuteAction(AudioPlayerViewAction.SkipNextClick)
                    }
                }

                // The slider gets the track's duration in milliseconds, matching the millisecond
                // position from the view state.
                PlayingControllerSlider(ui, currentTrackPosition, onExecuteAction, track.durationInMilliSeconds)
            }
        }
    }
}

/**
 * The thumb is driven by currentTrackPosition from the view state, not by local state, so it moves
 * only as the state updates. The local variable only remembers where a drag ended.
 */
@Composable
private fun PlayingControllerSlider(
    ui: PlayingControllerConfigUI,
    currentTrackPosition: Long,
    onExecuteAction: (AudioPlayerViewAction) -> Unit,
    totalDuration: Long
) {
    // Holds the last dragged value, truncated to whole milliseconds, so that onValueChangeFinished
    // can send it. Dragging to 45500.7 stores 45500 and later sends SeekTo(45500).
    var sliderPosition by remember { mutableLongStateOf(0L) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextWithConfig(
            text = currentTrackPosition.millisToMinSec(),
            configUI = ui.playingControllerSliderConfigUI.currentTimeLabelParamsUI,
        )

        // A negative position draws the thumb at 0. The range runs from 0 to the track's duration,
        // so the value is in the same milliseconds as the labels.
        Slider(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp),
            value = maxOf(0f, currentTrackPosition.toFloat()),
            valueRange = 0f..totalDuration.toFloat(),
            onValueChange = { value ->
                sliderPosition = maxOf(0L, value.toLong())
                onExecuteAction(AudioPlayerViewAction.TrackPositionChange(value))
            },
            onValueChangeFinished = { onExecuteAction(AudioPlayerViewAction.SeekTo(sliderPosition)) },
            colors = SliderDefaults.colors(
                thumbColor = ui.playingControllerSliderConfigUI.sliderConfigUI.thumbColor,
                activeTrackColor = ui.playingControllerSliderConfigUI.sliderConfigUI.activeTrackColor,
                inactiveTrackColor = ui.playingControllerSliderConfigUI.sliderConfigUI.inactiveTrackColor
            )
        )

        // Time left in milliseconds. For example, 180000 total with 60000 played leaves 120000,
        // which is formatted like the elapsed label.
        val remaining = totalDuration - currentTrackPosition

        // If the reported position runs past the duration, remaining is negative and the label is
        // left blank instead of showing a negative time.
        TextWithConfig(
            text = if (remaining >= 0) remaining.millisToMinSec() else "",
            configUI = ui.playingControllerSliderConfigUI.currentTimeLabelParamsUI,
        )
    }
}

/**
 * Chooses between the pause and play icons and the action they send.
 */
@Composable
private fun PlayPauseIcon(
    track: Track,
    ui: PlayingControllerConfigUI,
    onExecuteAction: (AudioPlayerViewAction) -> Unit
) {
    // Buffering counts as playing here, so a track that is loading shows pause and a tap sends
    // PauseClick. Only other states show play and send PlayClick.
    Crossfade(
        track.state == TrackState.Playing || track.state is TrackState.Buffering,
        label = ""
    ) {
        val icon = if (it) ui.pauseIconUI else ui.playIconUI

        HelpOnTourIcon(iconUI = icon) {
            onExecuteAction(if (it) AudioPlayerViewAction.PauseClick else AudioPlayerViewAction.PlayClick)
        }
    }
}

/**
 * Renders the screen for each state supplied by AudioPlayerViewStateProvider. Actions are dropped,
 * so the preview is static.
 */
@Composable
@Preview
fun AudioPlayerScreenPreview(
    @PreviewParameter(AudioPlayerViewStateProvider::class) uiState: AudioPlayerViewState
) {
    AudioPlayerScreen(
        uiState = uiState,
        onExecuteAction = {},
    )
}
