/*
 * Opens the shared socket connection; it takes no arguments and returns nothing.
 */
package com.jalverel.helpontour.domain.websocket

interface ConnectToActionCableWebSocketUseCase {
    operator fun invoke()
}
