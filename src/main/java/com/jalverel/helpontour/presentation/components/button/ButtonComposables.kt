/*
 * Builds the app's two button composables on top of HelpOnTourButton, plus previews for them.
 * CommonButton turns a ButtonState into the wrapper's enabled flag. While loading, it replaces its
 * whole label with a progress spinner; otherwise it lays out text with an optional icon before or
 * after it, styled from a CommonButtonConfigUI. LikeButton picks a selected or unselected icon
 * from the liked flag and shows it beside the count. The preview functions render fixed sample
 * states from the configs' defaultPreview values.
 */
package com.jalverel.helpontour.presentation.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.domain.configuration.postWithComments.LikeButtonConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/**
 * shape defaults to 28dp rounded corners and textPadding to 12dp on each side; callers change
 * these through the parameters, not through the config.
 */
@Composable
fun CommonButton(
    text: String,
    modifier: Modifier = Modifier,
    config: CommonButtonConfigUI,
    shape: Shape = RoundedCornerShape(28.dp),
    state: ButtonState = ButtonState.ENABLED,
    onClick: () -> Unit = {},
    icon: IconUI? = null,
    iconFirst: Boolean = false,
    textPadding: PaddingValues = PaddingValues(horizontal = 12.dp)
) {
    HelpOnTourButton(
        onClick = onClick,
        modifier = modifier,
        enabled = state == ButtonState.ENABLED,
        shape = shape,
        backgroundColors = config.backgroundColors,
        contentColors = config.contentAlpha,
    ) {
        // In LOADING the text and icon are not drawn at all, so only the spinner is laid out
        // inside the button.
        if (state == ButtonState.LOADING) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = config.progressColor
            )
        } else {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two checks exclude each other, so at most one icon is drawn; a null icon
                // leaves only the text whatever iconFirst says.
                if (iconFirst && icon != null) {
                    HelpOnTourIcon(iconUI = icon)
                }
                Text(
                    modifier = Modifier.padding(textPadding),
                    text = text,
                    fontSize = config.labelParams.textSize,
                    fontFamily = config.labelParams.fontFamily,
                    lineHeight = config.labelParams.lineHeight
                )
                if (!iconFirst && icon != null) {
                    HelpOnTourIcon(iconUI = icon)
                }
            }
        }
    }
}

@Composable
fun LikeButton(
    likesCount: Int,
    liked: Boolean,
    likeButtonConfig: LikeButtonConfigUI,
    onLikeClick: () -> Unit
) {

    // liked only swaps the icon; the number shown is whatever the caller passes, so the caller
    // must update likesCount itself after onLikeClick.
    val icon = if (liked) {
        likeButtonConfig.iconSelected
    } else {
        likeButtonConfig.iconUnselected
    }

    // No modifier or shape is passed here, so the wrapper's own defaults apply to the like button.
    HelpOnTourButton(
        onClick = onLikeClick,
        contentColors = likeButtonConfig.iconColors
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HelpOnTourIcon(
                imageBitmap = icon,
                contentDescription = "Like"
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The count is shown as its decimal string, for example 123 becomes "123".
            TextWithConfig(
                text = likesCount.toString(),
                configUI = likeButtonConfig.titleLabelParamsUI
            )
        }
    }
}

@Preview
@Composable
fun PreviewLikeButton() {
    LikeButton(
        likesCount = 123,
        liked = true,
        likeButtonConfig = LikeButtonConfigUI.defaultPreview,
        onLikeClick = {}
    )
}

@Preview
@Composable
fun PreviewCommonButton() {
    // iconFirst has no effect here because no icon is given, so this preview shows the text-only
    // layout.
    CommonButton(
        text = "Click Me",
        config = CommonButtonConfigUI.defaultPreview,
        state = ButtonState.ENABLED,
        onClick = {},
        iconFirst = true
    )
}

@Preview
@Composable
fun PreviewCommonButtonWithIcon() {
    CommonButton(
        text = "Click Me",
        config = CommonButtonConfigUI.defaultPreview,
        state = ButtonState.ENABLED,
        onClick = {},
        iconFirst = true,
        icon = IconUI.Resource.defaultLightPreview
    )
}

@Preview
@Composable
fun PreviewCommonButtonLoading() {
    // Renders only the spinner; the text and icon passed here are not drawn.
    CommonButton(
        text = "Click Me",
        config = CommonButtonConfigUI.defaultPreview,
        state = ButtonState.LOADING,
        onClick = {},
        iconFirst = true,
        icon = IconUI.Resource.defaultLightPreview
    )
}
