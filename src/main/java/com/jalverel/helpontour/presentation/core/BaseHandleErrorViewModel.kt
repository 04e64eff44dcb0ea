package com.jalverel.helpontour.presentation.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiServerBusyError
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import kotlinx.coroutines.launch

/**
 * A view model whose failed actions can wait in the waiting room: a server-busy error sends the
 * user there, and the action runs again when the screen resumes after it.
 */
abstract class BaseHandleErrorViewModel<A : ViewAction>(
    private val handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    private val pendingActionRepository: PendingActionRepository,
) : ViewModel() {

    abstract fun executeAction(viewAction: A)

    /**
     * A server-busy error that opens the waiting room is handled there; any other error, or a busy
     * server that lets the user through, goes to onError.
     */
    fun handleError(error: ApiError, viewAction: A, onError: (ApiError) -> Unit) {
        if (error !is ApiServerBusyError) return onError(error)
        viewModelScope.launch {
            if (!handleApiServerBusyErrorUseCase(viewAction)) onError(error)
        }
    }

    /**
     * Runs the action left pending by the waiting room, or block when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleAfterNavigationViewAction(block: () -> Unit) {
        val pendingViewAction = pendingActionRepository.afterNavigationViewAction as? A
        if (pendingViewAction != null) {
            pendingActionRepository.afterNavigationViewAction = null
            executeAction(pendingViewAction)
        } else {
            block()
        }
    }
}
