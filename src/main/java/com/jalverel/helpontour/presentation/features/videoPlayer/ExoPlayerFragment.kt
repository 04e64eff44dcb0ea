/*
 * Creates an ExoPlayer for the video address from the nav arguments, starts it, and hands it to an
 * ExoPlayerView that becomes the fragment's view. The player is also kept in a field so
 * onDestroyView can release it. The view's close callback navigates back.
 */
package com.jalverel.helpontour.presentation.features.videoPlayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.jalverel.helpontour.Modules.VideoPlayer.ExoPlayerView
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Plays a post's video full screen (ExoPlayerView); its close button goes back.
 */
@AndroidEntryPoint(Fragment::class)
class ExoPlayerFragment : Hilt_ExoPlayerFragment() {

    @Inject lateinit var navigator: Navigator

    private val args: ExoPlayerFragmentArgs by navArgs()
    private var player: SimpleExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("DEPRECATION")
        val player = SimpleExoPlayer.Builder(requireContext()).build().also { player = it }
        player.setMediaItem(MediaItem.fromUri(args.videoUrl))
        player.playWhenReady = true
        // playWhenReady is already true here, so playback starts as soon as preparation finishes.
        player.prepare()
        return ExoPlayerView(requireContext(), player).apply {
            onClose = { navigator.navigate(NavigationCommand.Back) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        // Cleared after release so the released player is not referenced again.
        player = null
    }
}
