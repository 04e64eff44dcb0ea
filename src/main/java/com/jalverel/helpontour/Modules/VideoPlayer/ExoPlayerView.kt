/*
 * A full-screen video container: it lays an ExoPlayer PlayerView over a dark background and pins a
 * 50dp close button to the top-left corner. The player given to the constructor is attached during
 * init. A controller visibility listener keeps the button in step with the playback controls, so
 * the two appear and vanish together. A tap on the button calls onClose, which does nothing until
 * the owner assigns it.
 */
package com.jalverel.helpontour.Modules.VideoPlayer

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.R
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk15.listeners.onClick

class ExoPlayerView(context: Context, player: SimpleExoPlayer): _RelativeLayout(context) {

    /**
     * Defaults to a no-op, so taps on the close button do nothing until the owner sets a handler.
     */
    var onClose: () -> Unit = {}
    private var closeButton: ImageButton? = null
    var playerView: PlayerView? = null
        private set

    init {
        backgroundColorResource = R.color.black7

        // The PlayerView is added before the button, so the button, as the later child of the
        // RelativeLayout, is drawn on top of the video.
        playerView = ankoView({ PlayerView(it) }, theme = 0) {
            backgroundColorResource = R.color.black7
        }.lparams(width = matchParent, height = matchParent)

        closeButton = imageButton {
            // The id comes from the companion object, so other code can find this button by id
            // without holding a reference to the view.
            id = closeButtonId
            backgroundColorResource = android.R.color.transparent
            imageResource = R.drawable.ic_close
            colorFilter = PorterDuffColorFilter(R.color.white.toColor(), PorterDuff.Mode.SRC_IN)
            onClick { onClose() }
        }.lparams(width = dip(50), height = dip(50)) {
            topMargin = dip(10)
            leftMargin = dip(10)
        }

        playerView?.player = player
        // The close button is shown only while the player controls are visible
        playerView?.setControllerVisibilityListener { visibility ->
            updateCloseButtonVisibility(visibility == View.VISIBLE)
        }
        // The listener only reports later changes, so the button's starting state is set here from
        // the current controller state; a null playerView counts as hidden.
        updateCloseButtonVisibility(playerView?.isControllerVisible == true)
    }

    private fun updateCloseButtonVisibility(visible: Boolean){
        closeButton?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    companion object {
        val closeButtonId: Int =  R.id.exo_player_close_button_id
    }
}
