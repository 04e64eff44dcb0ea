/*
 * Forwards to the injected manager's disconnect, so it closes whatever connection that same
 * manager's connect opened.
 */
package com.jalverel.helpontour.domain.websocket

import javax.inject.Inject

class DisconnectFromActionCableWebSocketUseCaseImpl @Inject constructor(
    private val actionCableManager: ActionCableManager
) : DisconnectFromActionCableWebSocketUseCase {

    override fun invoke() {
        actionCableManager.disconnect()
    }
}
