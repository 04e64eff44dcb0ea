/*
 * Enumerates five chat message states, from not started through sent or error.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

enum class ChatMessageState {
    NOT_STARTED,
    TYPING,
    SENDING,
    SENT,
    ERROR
}
