/*
 * Provides configurable text inputs: a Material text field, a bare text field with a centered
 * placeholder, and a comment composer built from them. TextFieldWithConfig and
 * BasicTextFieldWithConfig hold no text state; the caller owns the TextFieldValue and gets every
 * edit through the change callback. CommentField stacks three parts: a mention picker shown while
 * usersToMention is non-null, a reply banner shown while authorToReply is non-blank, and an input
 * row with a send button. It keeps a FocusRequester and an isFocused flag that are shared by the
 * refocus block, the field's focus listener and the send action.
 */
package com.jalverel.helpontour.presentation.components.field

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.domain.configuration.postWithComments.InputFieldConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.UpdatedEffect
import com.jalverel.helpontour.presentation.components.button.HelpOnTourButton
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/**
 * Wraps the Material TextField so that only its text, its placeholder styling and its line cap
 * come from the caller; the edit callback is passed straight through as onValueChange.
 */
@Composable
fun TextFieldWithConfig(
    modifier: Modifier = Modifier,
    text: TextFieldValue,
    textStyle: TextStyle,
    placeHolderText: String,
    placeHolderTextColor: Color,
    placeHolderTextSize: TextUnit = TextUnit.Unspecified,
    placeHolderTextWeight: FontWeight? = null,
    maxLines: Int,
    onTextChange: (TextFieldValue) -> Unit
) {
    // Making the background and both indicator colors transparent lets the field show the parent's
    // background and removes the underline; all other colors keep their Material defaults.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    TextField(
        modifier = modifier,
        value = text,
        textStyle = textStyle,
        onValueChange = onTextChange,
        maxLines = maxLines,
        placeholder = {
            Text(
                text = placeHolderText,
                color = placeHolderTextColor,
                fontSize = placeHolderTextSize,
                fontWeight = placeHolderTextWeight
            )
        },
        colors = textFieldColors
    )
}

/**
 * Draws a bare BasicTextField with no Material container, so all of its visible chrome comes from
 * the decorationBox below.
 */
@Composable
fun BasicTextFieldWithConfig(
    modifier: Modifier,
    value: TextFieldValue,
    textStyle: TextStyle,
    placeholderText: String,
    hintColor: Color,
    maxLines: Int,
    onValueChange: (TextFieldValue) -> Unit
) {
    // singleLine is derived from maxLines: 1 gives a single scrolling line, and 5 gives wrapping
    // text capped at five lines.
    BasicTextField(
        modifier = modifier
            .background(Color.Transparent)
            .padding(0.dp),
        value = value,
        onValueChange = onValueChange,
        textStyle = textStyle,
        singleLine = maxLines == 1,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The placeholder shows only while the text is empty and disappears on the first
                // typed character. It reuses textStyle, so it has the same size as the input, and
                // only its color is overridden by hintColor.
                if (value.text.isEmpty()) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = placeholderText,
                        color = hintColor,
                        style = textStyle
                    )
                }

                // innerTextField is called after the placeholder, so the editable text and cursor
                // are drawn on top of it in the same Box.
                innerTextField()
            }
        }
    )
}

/**
 * usersToMention uses null to mean "picker hidden", while an empty list keeps the picker visible
 * with no rows. A blank authorToReply hides the reply banner.
 */
@Composable
fun CommentField(
    inputFieldConfig: InputFieldConfigUI,
    commentText: TextFieldValue,
    authorToReply: String,
    usersToMention: List<String>?,
    onTextChange: (TextFieldValue) -> Unit,
    onCloseReplyClick: () -> Unit,
    onSendClick: () -> Unit,
    onUserToMentionClick: (String) -> Unit
) {
    // The same requester is attached to the text field, used to refocus it, and passed freeFocus
    // when a comment is sent.
    val focusRequester = remember { FocusRequester() }
    // Written only by the field's onFocusChanged listener, so it reflects the real focus state of
    // the text field.
    var isFocused by remember { mutableStateOf(false) }

    val localKeyboardController = LocalSoftwareKeyboardController.current

    val usernamePickerConfig = inputFieldConfig.usernamePickerConfigUI

    // Bring the field back into focus and show the keyboard while there is unsent text
    if (commentText.text.isNotEmpty() && !isFocused) {
        // Keyed on the keyboard controller, so the same lambda instance survives recompositions
        // until the controller changes. The lambda is only created while the text is non-empty and
        // the field is unfocused.
        val keyboardOpener =
            remember<() -> Unit>(localKeyboardController) {
                {
                    focusRequester.requestFocus()
                    // The safe call skips showing the keyboard when no software keyboard
                    // controller is available, but focus is still requested.
                    localKeyboardController?.show()
                }
            }
        UpdatedEffect(keyboardOpener)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(inputFieldConfig.backgroundColor)
    ) {
        // Visibility follows nullness, not size, so an empty list still counts as visible.
        AnimatedVisibility(
            visible = usersToMention != null
        ) {
            // Caps the picker at 190dp, and longer lists scroll inside it. requiredHeightIn
            // enforces the cap even if the parent's constraints would allow more height.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeightIn(max = 190.dp)
            ) {
                // orEmpty is needed because AnimatedVisibility keeps composing this content during
                // its exit animation, after usersToMention has already become null.
                items(usersToMention.orEmpty()) { username ->
                    TextWithConfig(
                        text = username,
                        configUI = usernamePickerConfig.labelParamsUI,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onUserToMentionClick(username) }
                            .padding(16.dp)
                    )
                }
            }
        }

        // isNotBlank also hides the banner for a name made only of spaces.
        AnimatedVisibility(
            visible = authorToReply.isNotBlank()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(inputFieldConfig.replyBannerConfigUI.backgroundColor),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the label all the width left after the 56dp close button, so
                // long names wrap instead of pushing the button off screen.
                TextWithConfig(
                    text = "Replying to $authorToReply",
                    configUI = inputFieldConfig.replyBannerConfigUI.titleLabelParamsUI,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                )
                // 56dp of size minus 16dp of padding on each side leaves a 24dp area for the close
                // icon.
                HelpOnTourButton(
                    onClick = onCloseReplyClick,
                    modifier = Modifier
                        .size(56.dp)
                        .padding(16.dp)
                ) {
                    HelpOnTourIcon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "Cancel reply to $authorToReply",
                        color = inputFieldConfig.replyBannerConfigUI.closeIconColor
                    )
                }
            }
        }

        val commentButtonShape = RoundedCornerShape(24.dp)
        // The border always uses normalColor, whereas the background and icon colors are passed as
        // state lists so the button can vary them by state.
        val commentButtonBorderStroke =
            BorderStroke(1.dp, inputFieldConfig.sendButtonConfigUI.borderColor.normalColor)
        val iconColorsConfig: StateListColorUI = inputFieldConfig.sendButtonConfigUI.iconColors
        val backgroundColorsConfig: StateListColorUI =
            inputFieldConfig.sendButtonConfigUI.backgroundColor

        // The 72dp minimum matches the send button. Bottom alignment keeps the button next to the
        // last line as the field grows up to its five-line cap.
        Row(
            modifier = Modifier.requiredHeightIn(min = 72.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // No keys are needed because isFocused is a delegated state variable, so the
            // remembered lambda always writes the current state.
            val onFocusChange = remember {
                { focusState: FocusState ->
                    isFocused = focusState.isFocused
                }
            }

            // Keyed on onSendClick so a new callback from the caller replaces the old one. The
            // keyboard is hidden and freeFocus is called before onSendClick runs.
            val actionOnClick =
                remember(localKeyboardController, onSendClick) {
                    {
                        localKeyboardController?.hide()
                        focusRequester.freeFocus()
                        onSendClick()
                    }
                }

            // The requester and the focus listener are attached to this field, so the refocus
            // block above and isFocused both track this input.
            TextFieldWithConfig(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged(onFocusChange),
                text = commentText,
                textStyle = inputFieldConfig.labelTextStyle,
                placeHolderText = stringResource(R.string.comment_hint),
                placeHolderTextColor = inputFieldConfig.placeholderColor,
                maxLines = 5,
                onTextChange = onTextChange
            )

            // The button is enabled for any non-empty text, including whitespace only: " " enables
            // sending, while the reply banner uses isNotBlank.
            HelpOnTourButton(
                modifier = Modifier
                    .size(72.dp)
                    .padding(12.dp),
                enabled = commentText.text.isNotEmpty(),
                onClick = actionOnClick,
                shape = commentButtonShape,
                border = commentButtonBorderStroke,
                backgroundColors = backgroundColorsConfig,
                contentColors = iconColorsConfig
            ) {
                // 72dp minus 12dp of padding per side gives a 48dp area, in which the 18dp icon
                // sits.
                HelpOnTourIcon(
                    imageBitmap = inputFieldConfig.sendButtonConfigUI.icon,
                    contentDescription = "Post comment",
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}

/**
 * Preview for light and dark themes of the Material-based field, with a single line and a fixed
 * font size.
 */
@PreviewLightDark
@Composable
fun PreviewTextFieldWithConfig() {
    // Local state lets typing in the interactive preview update the field. It starts non-empty, so
    // the placeholder is hidden at first.
    var textState by remember { mutableStateOf(TextFieldValue("Hello World")) }

    TextFieldWithConfig(
        modifier = Modifier.fillMaxWidth(),
        text = textState,
        textStyle = TextStyle(fontSize = 16.sp),
        placeHolderText = "Enter your text here",
        placeHolderTextColor = Color.Gray,
        maxLines = 1,
        onTextChange = { newText -> textState = newText }
    )
}
