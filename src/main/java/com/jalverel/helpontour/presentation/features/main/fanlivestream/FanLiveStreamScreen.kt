/*
 * Renders the fan livestream screen: a toolbar pinned to the top and a collapsible chat panel
 * pinned to the bottom, with an alert layered on through the Screen component. The public overload
 * collects the view model's uiState and hands each snapshot to a private stateless overload, which
 * only reads that state. Every user action (leaving, toggling chat, typing, sending, alert
 * actions, dismissing) leaves through a caller-supplied lambda, so this layout never changes state
 * itself. A preview feeds sample states from a parameter provider into the same layout.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalverel.helpontour.domain.configuration.fanlivestream.FanLiveStreamConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.features.main.fanlivestream.components.ChatInput
import com.jalverel.helpontour.presentation.features.main.fanlivestream.components.ChatMessageList
import com.jalverel.helpontour.presentation.features.main.fanlivestream.components.FanLiveStreamToolBar
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage

@Composable
fun FanLiveStreamScreen(
    viewModel: FanLiveStreamViewModel,
    onLeaveLivestreamClicked: () -> Unit,
    onToggleChatVisibility: () -> Unit,
    onChatInputTextChanged: () -> Unit,
    onSendMessageClick: (message: String) -> Unit,
    onViewAlertAction: (actionType: ViewAction) -> Unit,
    onDismissAlert: () -> Unit
){
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default, and each new emission recomposes the stateless overload below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Delegating to the stateless overload lets the preview render the layout from a plain state
    // value without a view model.
    FanLiveStreamScreen(
        state = state,
        onLeaveLivestreamClicked = onLeaveLivestreamClicked,
        onToggleChatVisibility = onToggleChatVisibility,
        onChatInputTextChanged = onChatInputTextChanged,
        onSendMessageClick = onSendMessageClick,
        onViewAlertAction = onViewAlertAction,
        onDismissAlert = onDismissAlert
    )
}

@Composable
private fun FanLiveStreamScreen(
    state: FanLiveStreamViewState,
    onLeaveLivestreamClicked: () -> Unit,
    onToggleChatVisibility: () -> Unit,
    onChatInputTextChanged: () -> Unit,
    onSendMessageClick: (message: String) -> Unit,
    onViewAlertAction: (actionType: ViewAction) -> Unit,
    onDismissAlert: () -> Unit
){
    // alertContent draws an Alert only while state.viewAlert is non-null; when it is null that
    // slot emits nothing.
    Screen(
        Color.Transparent,
        screenContent = {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The toolbar's right icon is the only control here that triggers
                // onLeaveLivestreamClicked.
                FanLiveStreamToolBar(
                    modifier = Modifier.align(alignment = Alignment.TopCenter),
                    config = state.configuration,
                    onRightIconClicked = onLeaveLivestreamClicked
                )
                // The chat panel is aligned to the bottom of the same Box as the toolbar and is
                // limited to half its height, so the two sit at opposite edges.
                FanLiveStreamLiveChat(
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    configuration = state.configuration,
                    isChatVisible = state.isChatVisible,
                    chatMessages = state.chatMessages,
                    chatMessageState = state.chatMessageState,
                    onToggleChatVisibility = onToggleChatVisibility,
                    onChatInputTextChanged = onChatInputTextChanged,
                    onSendMessageClick = onSendMessageClick
                )
            }
        },
        alertContent = {
            state.viewAlert?.let { viewAlert ->
                Alert(
                    viewAlert = viewAlert,
                    onExecuteAction = onViewAlertAction,
                    onDismissAlert = onDismissAlert
                )
            }
        },
    )
}

@Composable
fun FanLiveStreamLiveChat(
    modifier: Modifier,
    configuration: FanLiveStreamConfigUI,
    isChatVisible: Boolean,
    chatMessages: List<ChatMessage>,
    chatMessageState: ChatMessageState,
    onToggleChatVisibility: () -> Unit,
    onChatInputTextChanged: () -> Unit,
    onSendMessageClick: (message: String) -> Unit
){
    // Local sizing comes first and the caller's modifier is appended with then, so the caller's
    // alignment applies to a full-width, half-height column. Arrangement.Bottom keeps the input
    // row at the bottom edge even when the list is hidden.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.50f)
            .padding(horizontal = 16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ){
        // Hiding the chat removes the list from composition rather than making it invisible, so
        // any state it remembers is dropped on each toggle.
        if(isChatVisible){
            // weight(1f) gives the list whatever height the half-height column has left after the
            // 8dp spacer and the 70dp input box.
            ChatMessageList(
                config = configuration,
                modifier = Modifier.weight(weight = 1f)
                    .fillMaxWidth(),
                chatMessages = chatMessages
            )
        }
        Spacer(modifier = Modifier.height(height = 8.dp))
        // The input area has a fixed 70dp height, and the row inside it spends 16dp of that on
        // bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 70.dp),
            contentAlignment = Alignment.CenterStart
        ){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The toggle icon is always shown so a hidden chat can be reopened; its image
                // switches between the configured on and off icons.
                Box(contentAlignment = Alignment.Center){
                    HelpOnTourIcon(
                        iconUI = if(isChatVisible) configuration.toggleChatIconOn else configuration.toggleChatIconOff,
                        onClick = onToggleChatVisibility
                    )
                }
                // With the chat hidden, only the toggle icon remains in the row, at its start.
                if(isChatVisible){
                    ChatInput(
                        modifier = Modifier.weight(weight = 1f),
                        configuration = configuration,
                        chatMessageState = chatMessageState,
                        onInputTextChanged = onChatInputTextChanged,
                        onSendMessageClick = onSendMessageClick
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun FanLiveStreamScreenPreview(
    @PreviewParameter(FanLiveStreamViewStateProvider::class)
    uiState : FanLiveStreamViewState
){
    // Callbacks are empty lambdas, so the preview shows layout only, once for each state the
    // provider supplies.
    FanLiveStreamScreen(
        state = uiState,
        onLeaveLivestreamClicked = {},
        onToggleChatVisibility = {},
        onChatInputTextChanged = {},
        onSendMessageClick = {},
        onViewAlertAction = {},
        onDismissAlert = {}
    )
}
