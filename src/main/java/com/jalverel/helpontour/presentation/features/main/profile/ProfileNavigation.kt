/*
 * Lists one-off navigation events that the profile view model emits.
 */
package com.jalverel.helpontour.presentation.features.main.profile

sealed class ProfileNavigation {
    data object GoToImagePicker : ProfileNavigation()
}
