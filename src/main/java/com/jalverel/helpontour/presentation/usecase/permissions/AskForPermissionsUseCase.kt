/*
 * Requests permissions from an activity and reports the outcome through callbacks that default to
 * doing nothing.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

import androidx.fragment.app.FragmentActivity

interface AskForPermissionsUseCase {
    operator fun invoke(
        activity: FragmentActivity,
        permissions: List<Permission>,
        onGranted: () -> Unit = {},
        onDenied: () -> Unit = {}
    )
}
