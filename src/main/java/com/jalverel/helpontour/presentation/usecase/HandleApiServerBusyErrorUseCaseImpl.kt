/*
 * Decides whether a busy-server error sends the user to the waiting room. It reads the first
 * waiting-room answer from GetWaitingRoomInfoUseCase on the IO dispatcher. Only a success that
 * says the user has to wait goes further. In that case the view action is stored in
 * PendingActionRepository and the app navigates to the waiting-room deep link.
 */
package com.jalverel.helpontour.presentation.usecase

import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCase
import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class HandleApiServerBusyErrorUseCaseImpl(
    private val getWaitingRoomInfoUseCase: GetWaitingRoomInfoUseCase,
    private val deepLinkBuilder: BaseDeepLinkBuilder,
    private val pendingActionRepository: PendingActionRepository,
    private val navigator: Navigator,
    private val dispatcherProvider: DispatcherProvider,
) : HandleApiServerBusyErrorUseCase {

    override suspend fun invoke(viewAction: ViewAction): Boolean {
        // The waiting room keeps polling on its own once open; this first answer only decides
        // whether to open it.
        val waitingRoomInfo = getWaitingRoomInfoUseCase().flowOn(dispatcherProvider.io).first()
        // An error response is treated like no wait: nothing is stored, nothing navigates, and
        // false is returned.
        if (waitingRoomInfo !is DomainResponse.Success || !waitingRoomInfo.response.hasToWait) return false
        // The action is saved before navigating, so it is in place by the time the waiting room
        // can be shown.
        pendingActionRepository.afterNavigationViewAction = viewAction
        navigator.navigate(NavigationCommand.ToDeepLink(deepLinkBuilder.waitingRoom()))
        return true
    }
}
