package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import com.jalverel.helpontour.presentation.core.ViewAction

/**
 * What a feed's screen asks the view model that holds its sections.
 */
sealed class UpdatesBaseMasterViewAction : ViewAction {
    data object Resume : UpdatesBaseMasterViewAction()
    data object ReloadCategoriesAndData : UpdatesBaseMasterViewAction()
    /** Selects the section at index. */
    data class SwitchSortOrder(val index: Int) : UpdatesBaseMasterViewAction()
}
