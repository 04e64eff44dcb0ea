package com.jalverel.helpontour.presentation.usecase

import com.jalverel.helpontour.presentation.core.ViewAction

fun interface HandleApiServerBusyErrorUseCase {
    /**
     * Sends the user to the waiting room when the server says to wait, keeping viewAction to run
     * again afterwards. Returns false when the user does not have to wait.
     */
    suspend operator fun invoke(viewAction: ViewAction): Boolean
}
