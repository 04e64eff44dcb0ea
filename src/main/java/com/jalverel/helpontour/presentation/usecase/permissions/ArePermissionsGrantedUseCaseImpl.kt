/*
 * Checks grant state through PermissionX using the application context, so no activity is needed
 * and it can run outside any screen; the whole list collapses into one Boolean.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

import android.content.Context
import android.os.Build
import com.permissionx.guolindev.PermissionX
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ArePermissionsGrantedUseCaseImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : ArePermissionsGrantedUseCase {

    /**
     * all stops at the first denied permission, so [NOTIFICATIONS, CAMERA] with the camera denied
     * returns false, and an empty list returns true.
     */
    override fun invoke(permissions: List<Permission>): Boolean =
        permissions.all { permission ->
            when (permission) {
                // Only a runtime permission from API 33 on; treated as granted below that.
                Permission.NOTIFICATIONS ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above the result depends on the user's actual choice.
                        PermissionX.isGranted(context, permission.value)
                    } else {
                        true
                    }
                // Only checked from API 34 on; treated as granted below that.
                Permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // On API 34 and above the actual grant state decides the result.
                        PermissionX.isGranted(context, permission.value)
                    } else {
                        true
                    }
                else -> PermissionX.isGranted(context, permission.value)
            }
        }
}
