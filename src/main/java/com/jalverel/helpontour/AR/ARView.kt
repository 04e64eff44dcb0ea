/*
 * Hosts a Unity player inside an AR screen, with a full-size frame layout for the player's view, a
 * close button in the top-right corner and centered instructions text. On construction it inserts
 * the player at once when UnityUtils reports it ready. Otherwise it asks UnityUtils to create one
 * for the hosting Activity and inserts it from the ready callback. After insertion the close
 * button appears and the instructions disappear, but never sooner than three seconds after the
 * view was created. Window focus and configuration changes are forwarded to the player, and
 * detaching calls UnityUtils.addUnityViewToBackground.
 */
package com.jalverel.helpontour.AR

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import com.jalverel.weezer.helpontour.Modules.AR.UnityUtils
import com.unity3d.player.UnityPlayer
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

/**
 * Only a Context constructor exists, and that context must be an Activity whenever Unity is not
 * ready yet, because addUnityView casts it.
 */
@SuppressLint("ViewConstructor")
class ARView(context: Context) : _RelativeLayout(context) {
    private var playerContainer: ViewGroup? = null
    /**
     * Stays null until insertPlayer runs, so the forwarding overrides do nothing before then.
     */
    private var player: UnityPlayer? = null
    private var closeButton: ImageButton? = null
    private var instructions: TextView? = null
    /**
     * Reference point for the minimum time the instructions stay on screen.
     */
    private val viewCreationDate = Date()

    /**
     * Invoked from the close button's click listener and does nothing by default.
     */
    var onClose: () -> Unit = {}

    init {
        frameLayout {
            backgroundColorResource = android.R.color.transparent
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            playerContainer = this
        }
        imageButton {
            // Starts fully transparent; hideInstructionsAndShowCloseButton raises alpha to 1.
            alpha = 0.0f
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            closeButton = this
            setOnClickListener { onClose() }
            setImageDrawable(DrawableBuilder.stateListDrawable(
                { DrawableBuilder.icon(R.drawable.ic_close, R.color.white)!! },
                null,
                { DrawableBuilder.icon(R.drawable.ic_close, R.color.white0_6)!! }
            ))
            layoutParams = LayoutParams(context.dip(44), context.dip(44)).apply {
                topMargin = context.dip(40)
                rightMargin = context.dip(20)
                addRule(ALIGN_PARENT_RIGHT)
            }
        }
        textView {
            textResource = R.string.ar_instructions
            gravity = Gravity.CENTER_HORIZONTAL
            textColorResource = R.color.white
            typeface = Font.additionalRegularTF()
            textSize = 24f
            instructions = this@textView
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(CENTER_VERTICAL)
                leftMargin = context.dip(10)
                rightMargin = context.dip(10)
            }
        }

        // Runs last so playerContainer is already assigned if insertPlayer runs synchronously.
        addUnityView()
    }

    private fun addUnityView() {
        if (UnityUtils.isUnityReady()) {
            insertPlayer()
        }
        else {
            // The cast throws ClassCastException when the context is not an Activity.
            UnityUtils.createPlayer(context as Activity, object : UnityUtils.CreateCallback {
                override fun onReady() {
                    insertPlayer()
                }
            })
        }
    }

    private fun insertPlayer() {
        player = UnityUtils.getPlayer()
        // The frame layout built in init is the container handed to UnityUtils.
        UnityUtils.addUnityViewToGroup(playerContainer)
        hideInstructionsAndShowCloseButton()
    }

    private fun hideInstructionsAndShowCloseButton() {
        val updateUIFunc = {
            closeButton?.alpha = 1.0f
            instructions?.visibility = View.GONE
        }

        // Instructions stay visible for at least 3 seconds after the view was created
        val timeDiff = Date().time - this.viewCreationDate.time
        // For example, a view created 1200 ms ago waits 1800 ms, while one created 3500 ms ago
        // gets -500 and updates immediately.
        val timeToMessageDisplay = 3000 - timeDiff

        if (timeToMessageDisplay <= 0) {
            updateUIFunc.invoke()
        }
        else {
            // The delay runs off the main thread, and the view changes are then posted to Main
            // because views must be touched on the UI thread.
            GlobalScope.launch {
                delay(timeToMessageDisplay)
                GlobalScope.launch(Dispatchers.Main) {
                    updateUIFunc.invoke()
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The safe call skips forwarding while no player has been inserted.
        player?.windowFocusChanged(hasWindowFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        player?.configurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UnityUtils.addUnityViewToBackground()
    }
}
