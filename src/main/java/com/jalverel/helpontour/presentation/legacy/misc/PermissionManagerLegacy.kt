package com.jalverel.helpontour.presentation.legacy.misc

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Extensions.showAlert
import com.jalverel.helpontour.Misc.PermissionManager
import com.jalverel.helpontour.R

/**
 * Camera permission for the AR scanner. It must be built before the activity starts (a property
 * initializer does), because the permission result is registered with the activity.
 */
class PermissionManagerLegacy(private val activity: ComponentActivity) {

    private val permissionManager = PermissionManager(activity)
    private var onGranted: (() -> Unit)? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val action = onGranted
        onGranted = null
        // A denial drops the action; the next request asks again.
        if (granted) action?.invoke()
    }

    fun isCameraPermissionsGranted(): Boolean = permissionManager.isARPermissionsGranted()

    /**
     * Asks for the camera, first explaining why when Android advises it. Asked before and with no
     * explanation advised, the user has refused for good: the app settings are offered instead.
     */
    fun requestCameraPermissions(onGranted: () -> Unit) {
        val appName = activity.getString(R.string.app_name)
        when {
            permissionManager.shouldShowARRequestPermissionRationale -> showAlert(
                activity,
                activity.getString(R.string.ar_permissions_alert_1_format, appName),
                activity.getString(R.string.ar_permissions_alert_1_positive),
                activity.getString(R.string.ar_permissions_alert_1_negative),
                onOk = { launch(onGranted) }
            )
            App.userSettings.didAskForARPermissions -> showAlert(
                activity,
                activity.getString(R.string.ar_permissions_alert_2_format, appName),
                activity.getString(R.string.ar_permissions_alert_2_positive),
                activity.getString(R.string.ar_permissions_alert_2_negative),
                onOk = {
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    )
                }
            )
            else -> {
                App.userSettings.didAskForARPermissions = true
                launch(onGranted)
            }
        }
    }

    private fun launch(onGranted: () -> Unit) {
        this.onGranted = onGranted
        launcher.launch(Manifest.permission.CAMERA)
    }
}
