/*
 * Maps each app-level permission to its Android manifest string, which both use cases pass to
 * PermissionX.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

import android.Manifest

enum class Permission(val value: String) {

    NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    FOREGROUND_SERVICE_MEDIA_PLAYBACK(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK);
}
