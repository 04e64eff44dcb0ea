/*
 * Builds a MasterUpdatesViewModel and passes its seven constructor arguments through unchanged, in
 * the same order.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.Requests.FeedSectionsRequest
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment.FeedType
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy

class MasterUpdatesViewModelFactory(
    private val feedType: FeedType,
    private val feedSectionRequest: FeedSectionsRequest,
    private val userPolicy: UserPolicyLegacy,
    private val errorHandleErrorHelper: HandleLoggingUseCase,
    private val isOnwUserUseCase: IsOwnUserUseCase,
    private val handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    private val pendingActionRepository: PendingActionRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so asking this factory for any class other than
     * MasterUpdatesViewModel gets an object of the wrong type, and the failure shows only where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MasterUpdatesViewModel(
        feedType,
        feedSectionRequest,
        userPolicy,
        errorHandleErrorHelper,
        isOnwUserUseCase,
        handleApiServerBusyErrorUseCase,
        pendingActionRepository
    ) as T
}
