/*
 * Checks, explains and requests the camera permission that the AR methods depend on, all through
 * one list of required permissions.
 */
package com.jalverel.helpontour.Misc

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager(val activity: Activity) {

    companion object Constants {
        /**
         * This is the request code given to requestPermissions, and the activity's result callback
         * must match it to recognise this request.
         */
        var AR_SCANNER_PERMISSION_REQUEST = 1
            private set
    }

    private val requiredPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    private fun firstNotPermitted(): String? {
        return requiredPermissions.firstOrNull { permission ->
            ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
        }
    }

    fun isARPermissionsGranted(): Boolean {
        return firstNotPermitted() == null
    }

    val shouldShowARRequestPermissionRationale: Boolean
    get() {
        // With everything granted there is nothing to explain, so false is returned; otherwise
        // only the first missing permission is judged.
        val permission = firstNotPermitted() ?: return false
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun requestARPermissions() {
        ActivityCompat.requestPermissions(activity, requiredPermissions, Constants.AR_SCANNER_PERMISSION_REQUEST)
    }

}
