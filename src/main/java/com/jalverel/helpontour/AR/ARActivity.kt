/*
 * An activity that hosts the AR fragment and exchanges string messages with Unity. It sends Unity
 * the list of available model names, both on start when Unity is already ready and whenever Unity
 * asks for it.
 */
package com.jalverel.helpontour.AR

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.weezer.helpontour.Modules.AR.UnityEventListener
import com.jalverel.weezer.helpontour.Modules.AR.UnityUtils

class ARActivity : AppCompatActivity(), UnityEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views created
        // afterwards.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        val fragment = ARFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()

        UnityUtils.addUnityEventListener(this)
        // If Unity is not ready yet, the list is sent only once Unity asks for it with
        // "update_available_models".
        if (UnityUtils.isUnityReady()) {
            updateAvailableModels()
        }

        // The loader saves any new list to the store but does not message Unity itself.
        App.arModelsLoader.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        UnityUtils.removeUnityEventListener(this)
        UnityUtils.destroy()
    }

    private fun updateAvailableModels() {
        // For example, models ["weezer-w", "poster-no-frames"] give
        // "available_models:weezer-w,poster-no-frames".
        UnityUtils.sendMessageToUnity("available_models:${App.arModelsStore.getAvailableModels().joinToString(",")}")
    }

    override fun onMessage(message: String?) {
        if (message == null) return
        if (message == "update_available_models") {
            updateAvailableModels()
        } else if (message.startsWith("found:")) {
            // "found:" messages are currently ignored
        }
    }

    companion object {
        private val implemented = true
        val isImplemented
            get() = implemented
    }
}
