package com.jalverel.weezer.helpontour.Modules.AR

import android.app.Activity
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer

/**
 * The app's bridge to the Unity player: one player for the app, moved into the AR screen while it
 * shows; messages go to Unity through UnitySendMessage and come back to the listeners.
 */
object UnityUtils {

    interface CreateCallback {
        fun onReady()
    }

    private const val GAME_OBJECT = "AppBridge"
    private const val MESSAGE_METHOD = "OnMessage"

    private var player: UnityPlayer? = null
    private val listeners = mutableListOf<UnityEventListener>()

    fun isUnityReady(): Boolean = player != null

    fun createPlayer(activity: Activity, callback: CreateCallback) {
        player = UnityPlayer(activity)
        callback.onReady()
    }

    fun getPlayer(): UnityPlayer = player!!

    fun addUnityViewToGroup(group: ViewGroup?) {
        val view = player ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        group?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Takes the player out of the screen it was shown in. */
    fun addUnityViewToBackground() {
        val view = player ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun sendMessageToUnity(message: String) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, MESSAGE_METHOD, message)
    }

    /** Called with each message Unity sends to the app. */
    @JvmStatic
    fun onUnityMessage(message: String?) {
        listeners.toList().forEach { it.onMessage(message) }
    }

    fun addUnityEventListener(listener: UnityEventListener) {
        listeners += listener
    }

    fun removeUnityEventListener(listener: UnityEventListener) {
        listeners -= listener
    }

    fun destroy() {
        player?.quit()
        addUnityViewToBackground()
        player = null
    }
}
