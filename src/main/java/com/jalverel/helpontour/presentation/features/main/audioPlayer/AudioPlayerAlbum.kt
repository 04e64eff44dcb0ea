/*
 * Draws parts of the audio player's album list. Each is an extension of LazyItemScope, so it can
 * only be called from inside a lazy list item. The header shows the cover. The info block shows
 * the title and track count, followed by a spacer. The empty-album block shows the title, a
 * message and a retry button that sends RefreshAudioPlayer to the caller's action handler. The
 * empty block takes its styles from AudioPlayerConfigUI, while the info block uses fixed preview
 * label params.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.configuration.audioPlayer.AudioPlayerConfigUI
import com.jalverel.helpontour.presentation.components.button.CommonButton
import com.jalverel.helpontour.presentation.components.button.primaryButtonModifier
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/** The album's cover, as wide as the list. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun LazyItemScope.AudioPlayerAlbumHeader(album: Album, config: AudioPlayerConfigUI) {
    // aspectRatio(1f) makes the height equal the full width. The padding comes after it, so it is
    // taken inside that square, and the image stays square. Crop fills the square without
    // distortion and cuts off whatever does not fit.
    GlideImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(16.dp),
        model = album.albumCoverUrl,
        contentDescription = album.title,
        contentScale = ContentScale.Crop,
    )
}

/** The album's title and how many tracks it has. */
@Composable
internal fun LazyItemScope.AudioPlayerAlbumInfo(album: Album) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        TextWithConfig(text = album.title, configUI = LabelParamsUI.titleLightPreview)
        // The count is album.tracks.size formatted into the string resource; for example, an album
        // with 12 tracks fills the resource's placeholder with 12.
        TextWithConfig(
            text = stringResource(R.string.audio_player_tracks_count, album.tracks.size),
            configUI = LabelParamsUI.defaultLightPreview
        )
    }
    AudioPlayerSpacer()
}

/** An album without tracks: its title, a message and a button to load the albums again. */
@Composable
internal fun LazyItemScope.AudioPlayerEmptyAlbum(
    config: AudioPlayerConfigUI,
    onExecuteAction: (AudioPlayerViewAction) -> Unit,
    album: Album
) {
    // Centres the title, message and retry button across the full width, stacked top to bottom
    // with a spacer between each.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextWithConfig(text = album.title, configUI = config.emptyScreenConfigUI.titleLabelParamsUI)
        AudioPlayerSpacer()
        TextWithConfig(text = stringResource(R.string.audio_player_no_tracks), configUI = config.emptyScreenConfigUI.subtitleLabelParamsUI)
        AudioPlayerSpacer()
        // The retry button takes its look from the purchase button's config. Its click only hands
        // RefreshAudioPlayer to onExecuteAction and leaves the reload to whoever handles that
        // action.
        CommonButton(
            text = stringResource(R.string.notification_alert_try_again_btn),
            modifier = primaryButtonModifier,
            config = config.purchaseButtonConfigUI,
            onClick = { onExecuteAction(AudioPlayerViewAction.RefreshAudioPlayer) }
        )
    }
}
