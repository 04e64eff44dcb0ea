/*
 * Adds MainActivity extensions that show the private profile flow in a full-screen modal dialog
 * and copy the push token to the clipboard.
 */
package com.jalverel.helpontour.main_activity

import android.content.ClipData
import com.jalverel.helpontour.App
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.ModalDialog.FullscreenModalDialogFragment
import com.jalverel.helpontour.Modules.Profile.ProfileFlowManager
import org.jetbrains.anko.clipboardManager

fun MainActivity.openPrivateProfile() {
    val profileFlowManager = ProfileFlowManager(userRepository, this)

    val modalDialog = FullscreenModalDialogFragment()
    modalDialog.setContentFragment(profileFlowManager.rootFragment)

    // Closing the profile flow dismisses the dialog that hosts its root fragment.
    profileFlowManager.setOnClose {
        modalDialog.dismiss()
    }

    modalDialog.show(supportFragmentManager, "profile_modal")
}

fun MainActivity.copyFCMToken() {
    // With no token, the fallback message is copied instead; the same text serves as both clip
    // label and content.
    val text = App.pushTokenManager.token ?: "Cannot get FCM token"
    clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text))
}
