/*
 * Draws an app toolbar with Jetpack Compose and hosts it inside a classic Android view. The view
 * class holds four Compose states that screens write to. Content reads each value, so a change
 * redraws the stateless HelpOnTourToolbar composable. That composable lays out an optional left
 * button, a stretching title column chosen by the config subtype, and the right buttons. Each
 * button is drawn by the private ToolbarButton, which picks content by icon type and shares one
 * pressed and enabled state with it. Icon colors and the default title style are read from
 * ArtistConfig.shared on each composition.
 */
package com.jalverel.helpontour.presentation.components.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.core.extensions.withAlphaFloat
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.button.HelpOnTourButton
import com.jalverel.helpontour.presentation.components.card.ChipComposable
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarBackButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarCloseButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarMenuButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarNoBackgroundButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarProfileButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarRefreshButton
import com.jalverel.helpontour.presentation.components.toolbar.buttons.ToolbarTextButton
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder

/**
 * The toolbar as a view for the activity's layout. Screens set what it shows through its states,
 * and it redraws when they change.
 */
class HelpOnTourToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Null leaves the title column empty, because the when below falls through to its else branch.
     */
    val config = mutableStateOf<HelpOnTourToolbarConfig?>(null)
    /**
     * Null means no left button, and the title then gets 16dp of start padding instead.
     */
    val leftIconState = mutableStateOf<ToolbarIconState?>(null)
    /**
     * An empty list draws no right buttons and drops the title's end padding to zero.
     */
    val rightIconsState = mutableStateOf<List<ToolbarIconState>>(emptyList())
    /**
     * Starts transparent, so whatever lies behind the view shows through until a screen sets a
     * color.
     */
    val backgroundColor = mutableStateOf(Color.Transparent)

    @Composable
    override fun Content() {
        HelpOnTourToolbar(
            backgroundColor = backgroundColor.value,
            config = config.value,
            leftIconState = leftIconState.value,
            rightIconsState = rightIconsState.value
        )
    }
}

@Composable
fun HelpOnTourToolbar(
    backgroundColor: Color,
    config: HelpOnTourToolbarConfig?,
    leftIconState: ToolbarIconState?,
    rightIconsState: List<ToolbarIconState>
) {
    // 56dp is only a minimum, so a title with a subtitle can make the row taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (leftIconState != null) {
            ToolbarButton(state = leftIconState)
        }
        // A left button already takes at least 56dp, so the title needs no gap after it. With a
        // left icon and two right icons, start is 0dp and end is 16dp.
        val startPadding = if (leftIconState != null) 0.dp else 16.dp
        val endPadding = if (rightIconsState.isEmpty()) 0.dp else 16.dp
        // Weight 1f gives the column all the width the buttons leave. This pushes the right
        // buttons to the far end even with Arrangement.Start.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(start = startPadding, end = endPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null config and any subtype not listed here draw nothing in the column, but it still
            // takes its width.
            when (config) {
                is HelpOnTourToolbarConfig.Title -> {
                    // A null title becomes an empty string, so the text is still composed with its
                    // configured style.
                    TextWithConfig(
                        text = config.title ?: "",
                        configUI = config.labelParams,
                        textAlign = TextAlign.Start
                    )
                }
                is HelpOnTourToolbarConfig.TitleAndSubtitle -> {
                    // The subtitle is placed above the title and is skipped entirely when it is
                    // null or blank.
                    if (!config.subtitle.isNullOrBlank()) {
                        TextWithConfig(
                            text = config.subtitle,
                            configUI = config.subtitleLabelParams,
                            textAlign = TextAlign.Start
                        )
                    }
                    TextWithConfig(
                        text = config.title ?: "",
                        configUI = config.titleLabelParams,
                        textAlign = TextAlign.Start
                    )
                }
                is HelpOnTourToolbarConfig.Image -> {
                    // This call is not remembered, so it runs again on every recomposition. A null
                    // result leaves the column empty.
                    val bitmap = DrawableBuilder.getBitmapImage(config.imageTitle)
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "image title",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.height(40.dp)
                        )
                    }
                }
                is HelpOnTourToolbarConfig.DefaultDesignTitle -> {
                    // The style always comes from the shared navigation title settings, not from
                    // the config object.
                    TextWithConfig(
                        text = config.text ?: "",
                        configUI = ArtistConfig.shared.navigationTitle.oneLine.title.toUI(),
                        textAlign = TextAlign.Start
                    )
                }
                else -> {}
            }
        }
        if (rightIconsState.isNotEmpty()) {
            // Reversing means the first list item ends up rightmost. For example, [Refresh, Close]
            // is drawn as Close and then Refresh.
            rightIconsState.reversed().forEach { iconState ->
                iconState?.let {
                    ToolbarButton(state = it)
                }
            }
        }
    }
}

@Composable
private fun ToolbarButton(
    state: ToolbarIconState
) {
    // Remembered so the pressed state survives recomposition. The same source feeds both the
    // button and the inner content's pressed look.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()

    // Disabled and pressed colors are both derived from this one shared hex color.
    val iconColor = ArtistConfig.shared.iconColor.hexToColor()
    // Disabled shows the icon color at 60% alpha and pressed at 20%.
    val configUI = StateListColorUI(
        normalColor = Color(iconColor),
        disabledColor = Color(iconColor.withAlphaFloat(0.6f)),
        highlightedColor = Color(iconColor.withAlphaFloat(0.2f))
    )
    // Reading the state's value here subscribes this button, so toggling it redraws the button
    // alone.
    val isEnabled = state.isEnabled.value

    HelpOnTourButton(
        modifier = Modifier
            .height(56.dp)
            .defaultMinSize(minWidth = 56.dp),
        enabled = isEnabled,
        interactionSource = interactionSource,
        contentColors = configUI,
        onClick = remember(state) {
            {
                // With a null onClick the button stays enabled, but tapping it does nothing. The
                // lambda is re-created only when a different state object is passed.
                state.onClick?.invoke()
            }
        }
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Icon types not listed below get empty content, yet the button still takes its 56dp
            // size.
            when (val type = state.iconType) {
                is ToolbarIconType.Refresh -> {
                    ToolbarRefreshButton()
                }
                is ToolbarIconType.Close -> {
                    ToolbarCloseButton()
                }
                is ToolbarIconType.Back -> {
                    ToolbarBackButton()
                }
                is ToolbarIconType.Profile -> {
                    ToolbarProfileButton(
                        config = type.config,
                        isPressed = isPressed.value
                    )
                }
                is ToolbarIconType.Menu -> {
                    ToolbarMenuButton(
                        config = type.config,
                        enabled = isEnabled,
                        isPressed = isPressed.value
                    )
                }
                is ToolbarIconType.ButtonItemUI -> {
                    HelpOnTourIcon(
                        iconUI = type.iconUI
                    )
                }
                is ToolbarIconType.Chip -> {
                    // The chip gets its own 16dp horizontal padding inside the button, on top of
                    // the 56dp minimum width.
                    ChipComposable(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        configUI = type.configUI,
                        enabled = isEnabled,
                        isPressed = isPressed.value
                    )
                }
                is ToolbarIconType.NoBackground -> {
                    // The pressed look only shows when there is a click handler, so a display-only
                    // item does not flash when touched.
                    ToolbarNoBackgroundButton(
                        textUI = type.title,
                        iconUI = type.iconUI,
                        isEnabled = isEnabled,
                        isPressed = isPressed.value && state.onClick != null
                    )
                }
                is ToolbarIconType.Text -> {
                    // Unlike the chip and menu cases, this content is not given the enabled flag,
                    // only the pressed state.
                    ToolbarTextButton(
                        text = type.text,
                        textConfig = type.config,
                        isPressed = isPressed.value
                    )
                }
                else -> {}
            }
        }
    }
}
