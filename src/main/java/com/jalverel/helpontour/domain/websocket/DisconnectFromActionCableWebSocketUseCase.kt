/*
 * Closes the shared socket connection; it takes no arguments and returns no result.
 */
package com.jalverel.helpontour.domain.websocket

interface DisconnectFromActionCableWebSocketUseCase {
    operator fun invoke()
}
