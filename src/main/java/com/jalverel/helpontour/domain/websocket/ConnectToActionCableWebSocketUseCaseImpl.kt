/*
 * Forwards to the injected manager's connect; it can be injected by constructor and is also built
 * explicitly in the socket module.
 */
package com.jalverel.helpontour.domain.websocket

import javax.inject.Inject

class ConnectToActionCableWebSocketUseCaseImpl @Inject constructor(
    private val actionCableManager: ActionCableManager
) : ConnectToActionCableWebSocketUseCase {

    override fun invoke() {
        actionCableManager.connect()
    }
}
