/*
 * Names the fixed set of ViewAction values for the legacy profile module; because the class is
 * sealed, a when over them can be exhaustive, and two of them carry data.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult

sealed class ProfileViewActionLegacy : ViewAction {
    data object Refresh : ProfileViewActionLegacy()
    data object Resume : ProfileViewActionLegacy()
    data class UpdateCountryCode(val countryCode: String) : ProfileViewActionLegacy()
    data class UpdateAvatar(val imagePickerResult: ImagePickerResult?) : ProfileViewActionLegacy()
    data object ResetToSavedState : ProfileViewActionLegacy()
}
