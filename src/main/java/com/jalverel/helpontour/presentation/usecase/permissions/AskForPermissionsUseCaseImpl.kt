/*
 * Runs one PermissionX request on the given activity, converting each enum to its manifest string
 * and sending the user to app settings when needed.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

import androidx.fragment.app.FragmentActivity
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.ResourcesProvider
import com.permissionx.guolindev.PermissionX

class AskForPermissionsUseCaseImpl(
    private val resourcesProvider: ResourcesProvider
) : AskForPermissionsUseCase {

    override fun invoke(
        activity: FragmentActivity,
        permissions: List<Permission>,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        // Permissions denied with "don't ask again" trigger a dialog with localized text that
        // offers to open settings for them. Only the overall flag decides the callback, so one
        // denial among several permissions calls onDenied.
        PermissionX.init(activity)
            .permissions(permissions.map { it.value })
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    resourcesProvider.getString(R.string.allow_permissions_on_settings),
                    resourcesProvider.getString(R.string.ok),
                    resourcesProvider.getString(R.string.cancel),
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) onGranted() else onDenied()
            }
    }
}
