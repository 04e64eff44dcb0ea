// Stand-in for Unity's player (com.unity3d.player, from a Unity export; no registry serves it),
// written for this project from its callers. There is no engine: the player is an empty black view,
// and messages sent to it are only logged.
package com.unity3d.player

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.widget.FrameLayout

class UnityPlayer(context: Context) : FrameLayout(context) {
    init {
        setBackgroundColor(Color.BLACK)
    }

    fun windowFocusChanged(hasFocus: Boolean) {
        Log.d(TAG, "windowFocusChanged($hasFocus)")
    }

    fun configurationChanged(newConfig: Configuration?) {
        Log.d(TAG, "configurationChanged($newConfig)")
    }

    fun quit() {
        Log.d(TAG, "quit")
    }

    companion object {
        private const val TAG = "UnityPlayer"

        @JvmStatic
        fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
            Log.d(TAG, "UnitySendMessage($gameObject, $methodName, $message)")
        }
    }
}
