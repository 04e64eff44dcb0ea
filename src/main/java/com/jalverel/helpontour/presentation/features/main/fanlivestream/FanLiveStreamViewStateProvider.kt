/*
 * Supplies a fixed set of fan live stream screen states to Compose previews, so one preview
 * function can be drawn once for each state. Five of the six states copy the default preview state
 * and change only the chat list, chat visibility or send status. The last is built directly with
 * the same preview configuration and adds a generic alert with a Retry action.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.domain.configuration.fanlivestream.FanLiveStreamConfigUI
import com.jalverel.helpontour.presentation.core.ViewAlert
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage

/**
 * As a PreviewParameterProvider, it lets a preview function take FanLiveStreamViewState as a
 * parameter; the tooling walks values and renders one preview per element.
 */
class FanLiveStreamViewStateProvider : PreviewParameterProvider<FanLiveStreamViewState> {

    /**
     * A getter, so a new sequence is built on each access. In order, the states are: empty visible
     * chat; three messages; two messages with chat hidden; two messages visible; two messages
     * while SENDING; and two messages with an alert. The extra messages copy the preview message
     * and change only id and body. Setting isChatVisible = true only restates the default.
     */
    override val values: Sequence<FanLiveStreamViewState>
        get() = sequenceOf(
        FanLiveStreamViewState.defaultPreview.copy(
            chatMessages = emptyList(),
            isChatVisible = true
        ),
        FanLiveStreamViewState.defaultPreview.copy(
            chatMessages = listOf(
                ChatMessage.defaultPreview(),
                ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
                ChatMessage.defaultPreview().copy(id = 3, body = "And one more message for good measure."),
            ),
            isChatVisible = true
        ),
        FanLiveStreamViewState.defaultPreview.copy(
            chatMessages = listOf(
                ChatMessage.defaultPreview(),
                ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
            ),
            isChatVisible = false
        ),
        FanLiveStreamViewState.defaultPreview.copy(
            chatMessages = listOf(
                ChatMessage.defaultPreview(),
                ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
            ),
            isChatVisible = true
        ),
        FanLiveStreamViewState.defaultPreview.copy(
            chatMessages = listOf(
                ChatMessage.defaultPreview(),
                ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
            ),
            chatMessageState = ChatMessageState.SENDING,
            isChatVisible = true
        ),
        FanLiveStreamViewState(
            chatMessages = listOf(
                ChatMessage.defaultPreview(),
                ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
            ),
            configuration = FanLiveStreamConfigUI.defaultPreview,
            isChatVisible = true,
            viewAlert = ViewAlert.Message.Generic(
                actionTitle = UIText.DynamicString("Retry"),
                message = UIText.DynamicString("Something went wrong. Please try again.")
            )
        )
    )
}
