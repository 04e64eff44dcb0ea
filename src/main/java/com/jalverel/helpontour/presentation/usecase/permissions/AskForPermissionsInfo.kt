/*
 * Bundles the permissions to request with the view action to run after acceptance.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

import com.jalverel.helpontour.presentation.core.ViewAction

data class AskForPermissionsInfo(
    val permissions: List<Permission>,
    val actionToExecuteAfterAccept: ViewAction
)
