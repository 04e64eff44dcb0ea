package com.jalverel.helpontour.presentation.legacy.misc

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.jalverel.helpontour.Misc.PermissionManager

/**
 * Camera permission for the AR scanner. It must be built before the activity starts (a property
 * initializer does), because the permission result is registered with the activity.
 */
class PermissionManagerLegacy(activity: ComponentActivity) {

    private val permissionManager = PermissionManager(activity)
    private var onGranted: (() -> Unit)? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val action = onGranted
        onGranted = null
        // A denial drops the action; the next request asks again.
        if (granted) action?.invoke()
    }

    fun isCameraPermissionsGranted(): Boolean = permissionManager.isARPermissionsGranted()

    fun requestCameraPermissions(onGranted: () -> Unit) {
        this.onGranted = onGranted
        launcher.launch(Manifest.permission.CAMERA)
    }
}
