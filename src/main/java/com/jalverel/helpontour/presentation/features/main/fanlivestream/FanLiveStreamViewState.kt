/*
 * Holds the immutable state of the fan live stream screen: configuration, chat send status,
 * messages, chat visibility and an optional alert, plus a preview default.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import com.jalverel.helpontour.domain.configuration.fanlivestream.FanLiveStreamConfigUI
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage

data class FanLiveStreamViewState(
    val configuration: FanLiveStreamConfigUI,
    val chatMessageState: ChatMessageState = ChatMessageState.NOT_STARTED,
    val chatMessages: List<ChatMessage> = emptyList(),
    val isChatVisible: Boolean = true,
    val viewAlert: ViewAlert.Message? = null
) {
    companion object {
        /**
         * Only configuration is set, so chat starts NOT_STARTED, empty and visible, with no alert.
         */
        val defaultPreview = FanLiveStreamViewState(
            configuration = FanLiveStreamConfigUI.defaultPreview
        )
    }
}
