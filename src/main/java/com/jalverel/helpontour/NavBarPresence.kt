package com.jalverel.helpontour

import android.content.Context
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

enum class NavBarPresence {
    EXIST, NOT_EXIST;

    companion object {
        /**
         * The system's own setting decides when it has one; otherwise a device without a menu
         * and a back key is taken to draw the bar on screen.
         */
        @JvmStatic
        fun of(context: Context): NavBarPresence {
            val resources = context.resources
            val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            val exists = if (id > 0) resources.getBoolean(id)
                else !ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            return if (exists) EXIST else NOT_EXIST
        }
    }
}
