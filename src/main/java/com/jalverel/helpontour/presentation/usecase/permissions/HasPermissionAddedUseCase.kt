package com.jalverel.helpontour.presentation.usecase.permissions

import android.content.Context
import android.content.pm.PackageManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Tells whether the app's manifest declares a permission, so a feature that needs it can be
 * offered at all.
 */
class HasPermissionAddedUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    operator fun invoke(permission: Permission): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return packageInfo.requestedPermissions?.contains(permission.value) == true
    }
}
