/*
 * Main screen states: idle, or asking the user to grant the listed permissions.
 */
package com.jalverel.helpontour.presentation.features.main

import com.jalverel.helpontour.presentation.usecase.permissions.Permission

sealed class MainState {
    data object None : MainState()
    data class AskForPermissions(val permissions: List<Permission>) : MainState()
}
