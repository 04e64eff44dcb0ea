/*
 * Shows the fan live-stream chat: one message bubble with avatar, bold author name and body, a
 * lazy list of these bubbles, and an input row with a send icon or a progress spinner. All
 * colours, text styles and icons come from FanLiveStreamConfigUI. ChatInput keeps the typed text
 * itself and reacts to the ChatMessageState given by the caller: SENDING ignores edits and shows
 * the spinner, and SENT empties the field. ChatMessageList scrolls to item 0 each time the number
 * of messages changes. Preview functions at the end render each part with preview data.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.fadingEdge
import com.jalverel.helpontour.domain.configuration.fanlivestream.FanLiveStreamConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.image.GlideImageWithPreview
import com.jalverel.helpontour.presentation.components.progress.CircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.features.main.fanlivestream.ChatMessageState
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage

/**
 * End of the vertical gradient in pixels, measured from the top of the list, where the gradient
 * reaches full black.
 */
private const val CHAT_MESSAGES_FADE_LENGTH = 200f

/**
 * Lays out the 36dp avatar, an 8dp gap, then a bubble with the author name above the body, both
 * aligned to the start.
 */
@Composable
fun ChatMessageItem(
    modifier: Modifier = Modifier,
    message: ChatMessage,
    config: FanLiveStreamConfigUI,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        GlideImageWithPreview(
            message.author.avatarUrl,
            Modifier
                .align(Alignment.Top)
                .size(36.dp),
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the bubble all width left after the avatar and gap. The background is
        // set before the padding, so the rounded coloured area includes the 10dp inset around the
        // text.
        Column(
            modifier = Modifier
                .background(config.messageBackgroundColor, RoundedCornerShape(5.dp))
                .padding(10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextWithConfig(
                message.author.name,
                config.authorNameLabelParams,
                Modifier.align(Alignment.Start),
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(4.dp))
            TextWithConfig(
                message.body,
                configUI = config.chatBodyLabelParams,
                modifier = Modifier.align(Alignment.Start),
            )
        }
    }
}

/**
 * With reverseOrder true (the default) the LazyColumn lays out from the bottom, so chatMessages[0]
 * sits lowest and later entries stack upward.
 */
@Composable
fun ChatMessageList(
    config: FanLiveStreamConfigUI,
    chatMessages: List<ChatMessage>,
    modifier: Modifier = Modifier,
    reverseOrder: Boolean = true,
) {
    val listState = rememberLazyListState()
    // Runs from transparent at y = 0 to black at y = 200 px and is passed to fadingEdge on the
    // list.
    val brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black), 0f, CHAT_MESSAGES_FADE_LENGTH)

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .fadingEdge(brush),
            state = listState,
            reverseLayout = reverseOrder,
        ) {
            // Items are keyed by message id, so ids must be unique within the list, because a lazy
            // list rejects repeated keys. Every item gets a null content type.
            items(chatMessages.size, { chatMessages[it].id }, { null }) { index ->
                ChatMessageItem(
                    message = chatMessages[index],
                    config = config,
                )
            }
        }
    }

    // Scroll back to the first item whenever the number of messages changes
    LaunchedEffect(chatMessages.size) {
        // The effect is keyed only on the count. A list that swaps a message but keeps the same
        // size does not scroll. With the reversed layout, item 0 is the bottom entry.
        listState.animateScrollToItem(0)
    }
}

/**
 * Reports edits through onInputTextChanged and sends the current text through onSendMessageClick.
 * The caller decides when to move chatMessageState through SENDING and SENT.
 */
@Composable
fun ChatInput(
    modifier: Modifier = Modifier,
    configuration: FanLiveStreamConfigUI,
    chatMessageState: ChatMessageState,
    onInputTextChanged: () -> Unit,
    onSendMessageClick: (String) -> Unit,
) {
    // Held only in this composable, so the text is lost when ChatInput leaves the composition.
    var text by remember { mutableStateOf("") }

    // This check runs during composition on every recomposition, not only when the state first
    // becomes SENT. While the state stays SENT, any text typed is reset to empty on the next
    // recomposition.
    if (chatMessageState == ChatMessageState.SENT) {
        text = ""
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(configuration.chatInputBackgroundColor, RoundedCornerShape(25.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextField(
            value = text,
            onValueChange = { input ->
                if (chatMessageState != ChatMessageState.SENDING) {
                    // Called before the new text is stored, and only outside SENDING. During
                    // SENDING, keystrokes are dropped and the field keeps the text being sent.
                    onInputTextChanged()
                    text = input
                }
            },
            modifier = Modifier
                .weight(1f)
                .background(Color.Transparent)
                .padding(vertical = 0.dp),
            textStyle = LocalTextStyle.current.copy(
                fontSize = configuration.chatInputLabelParams.fontSize,
                lineHeight = configuration.chatInputLabelParams.lineHeight,
            ),
            placeholder = {
                TextWithConfig(
                    stringResource(id = R.string.fan_livestream_chat_placeholder),
                    configuration.chatInputPlaceHolder,
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                textColor = configuration.chatInputLabelParams.color,
                backgroundColor = Color.Transparent,
                cursorColor = configuration.chatInputLabelParams.color,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )

        // The spinner takes the place of the send icon, so no second send can be started while one
        // is in progress.
        if (chatMessageState == ChatMessageState.SENDING) {
            CircularProgress(
                Modifier
                    .size(40.dp)
                    .padding(8.dp),
                configuration.progressColor,
            )
        } else {
            // Enabled for any non-empty text, including whitespace only. The click sends the text
            // as it stands and does not clear it; clearing happens only through the SENT state.
            HelpOnTourIcon(
                iconUI = configuration.sendButtonIcon,
                enabled = text.isNotEmpty(),
                onClick = { onSendMessageClick(text) }
            )
        }
    }
}

/**
 * Renders a single bubble with the preview message and default preview configuration.
 */
@Preview
@Composable
fun ChatMessageItemPreview() {
    ChatMessageItem(
        modifier = Modifier.padding(16.dp),
        message = ChatMessage.defaultPreview(),
        config = FanLiveStreamConfigUI.defaultPreview,
    )
}

@Preview
@Composable
fun ChatMessageListPreview() {
    // The copies get their own ids because the list keys its items by id.
    val chatMessages = listOf(
        ChatMessage.defaultPreview(),
        ChatMessage.defaultPreview().copy(id = 2, body = "Here is another message!"),
        ChatMessage.defaultPreview().copy(id = 3, body = "And one more message for good measure."),
    )
    ChatMessageList(
        config = FanLiveStreamConfigUI.defaultPreview,
        chatMessages = chatMessages,
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Shows the empty field with its placeholder and an active-looking send icon area, in the
 * NOT_STARTED state.
 */
@Preview
@Composable
fun ChatInputPlaceHolderPreview() {
    ChatInput(
        modifier = Modifier.padding(16.dp),
        configuration = FanLiveStreamConfigUI.defaultPreview,
        chatMessageState = ChatMessageState.NOT_STARTED,
        onInputTextChanged = {},
        onSendMessageClick = {},
    )
}

@Preview
@Composable
fun ChatInputPreview() {
    ChatInput(
        modifier = Modifier.padding(16.dp),
        configuration = FanLiveStreamConfigUI.defaultPreview,
        chatMessageState = ChatMessageState.NOT_STARTED,
        onInputTextChanged = {},
        onSendMessageClick = {},
    )
}

/**
 * In the SENDING state the row shows the progress spinner instead of the send icon.
 */
@Preview
@Composable
fun ChatInputSendingMessagePreview() {
    ChatInput(
        modifier = Modifier.padding(16.dp),
        configuration = FanLiveStreamConfigUI.defaultPreview,
        chatMessageState = ChatMessageState.SENDING,
        onInputTextChanged = {},
        onSendMessageClick = {},
    )
}
