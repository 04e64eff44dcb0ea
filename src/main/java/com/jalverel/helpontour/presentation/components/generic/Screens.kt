/*
 * Shared screen shells. `Screen` puts the main, loading and alert content on a full-size `Surface`
 * inside a `Scaffold`, and shows a snackbar whenever a new `ViewSnackbar` is passed. The three
 * `EmptyScreen` overloads center a title and subtitle block: one wraps it in pull-to-refresh, one
 * takes a `SpannableText` subtitle, and one makes the subtitle optional.
 */
package com.jalverel.helpontour.presentation.components.generic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.presentation.components.models.EmptyScreenConfigUI
import com.jalverel.helpontour.presentation.components.text.SpannableText
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.core.ViewSnackbar

@Composable
fun Screen(
    backgroundColor: Color = Color.Unspecified,
    screenContent: @Composable () -> Unit,
    loadingContent: (@Composable () -> Unit)? = null,
    alertContent: (@Composable () -> Unit)? = null,
    viewSnackbar: ViewSnackbar? = null,
    onSnackbarDismissed: (() -> Unit)? = null,
) {
    // The scaffold state and coroutine scope are remembered across recompositions, and both are
    // handed to `snackbarEffect`.
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = backgroundColor,
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = backgroundColor
        ) {
            // The three content lambdas overlap in call order, so loading content draws over the
            // screen and alert content draws over both.
            screenContent()
            loadingContent?.invoke()
            alertContent?.invoke()
        }

        if (viewSnackbar != null) {
            // The effect is keyed on the `viewSnackbar` value, so recomposing with an equal value
            // does not show it again. When the value changes, the running effect is cancelled and
            // restarted. When `viewSnackbar` becomes null, the effect leaves composition and is
            // cancelled.
            LaunchedEffect(viewSnackbar) {
                snackbarEffect(
                    coroutineScope,
                    scaffoldState,
                    viewSnackbar,
                    onSnackbarDismissed)
            }
        }
    }
}

@Composable
fun EmptyScreen(
    modifier: Modifier = Modifier,
    configuration: EmptyScreenConfigUI,
    titleText: String,
    subtitleText: String,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) {
    // The caller's modifier goes to `PullToRefresh`, not to the `Column`. The `Column` uses
    // `align`, so this content lambda runs in a scope that provides `align`.
    PullToRefresh(modifier, isRefreshing, onRefresh) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both texts here get `TextAlign.Center`, so multi-line title or subtitle lines are
            // centered inside the column.
            TextWithConfig(
                text = titleText,
                configUI = configuration.titleLabelParamsUI,
                textAlign = TextAlign.Center
            )
            TextWithConfig(
                text = subtitleText,
                configUI = configuration.subtitleLabelParamsUI,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}

@Composable
fun EmptyScreen(
    modifier: Modifier = Modifier,
    configuration: EmptyScreenConfigUI,
    titleText: String,
    subtitleSpannableText: SpannableText,
) {
    // `TopStart` only places children without their own alignment. The `Column` overrides it with
    // `Center`.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // No `textAlign` is passed, so the title uses the default of `TextWithConfig`. It is
            // centered as a whole by `align(CenterHorizontally)`.
            TextWithConfig(
                text = titleText,
                configUI = configuration.titleLabelParamsUI,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            SpannableText(
                spannableText = subtitleSpannableText,
                configuration = configuration.subtitleLabelParamsUI,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * A call with only a configuration and a title resolves here, because the other overloads require
 * `isRefreshing`/`onRefresh` or a `SpannableText`.
 */
@Composable
fun EmptyScreen(
    modifier: Modifier = Modifier,
    configuration: EmptyScreenConfigUI,
    titleText: String,
    subtitleText: String? = null,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextWithConfig(
                text = titleText,
                configUI = configuration.titleLabelParamsUI,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center
            )
            // A null subtitle omits the second text and its 16dp top padding, so the title is
            // centered alone.
            if (subtitleText != null) {
                TextWithConfig(
                    text = subtitleText,
                    configUI = configuration.subtitleLabelParamsUI,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}
