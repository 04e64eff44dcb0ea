/*
 * Renders the tour event screen from TourEventViewState inside the shared Screen scaffold, which
 * takes a content block, an optional loading overlay and an optional alert. If an event is present
 * its content is shown. If there is no event and isEmpty is set, the empty view shows the event
 * error title. If there is neither, nothing is shown under any overlay. TourEventContent lays the
 * event out in a scrolling column with padding. Unless the code is already claimed, it adds a code
 * field and a claim button; every edit and tap goes out through onAction, and the screen keeps no
 * state of its own.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.domain.tour.TourEvent
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.button.ButtonState
import com.jalverel.helpontour.presentation.components.button.CommonButton
import com.jalverel.helpontour.presentation.components.generic.EmptyScreen
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.EmptyScreenConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelWithStateListParamsUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The event's venue, "date • address" and information in the artist's event styles, then the
 * code field and its claim button; the empty view when no event could be loaded.
 */
@Composable
fun TourEventScreen(state: TourEventViewState, onAction: (TourEventViewAction) -> Unit) {
    // The background, spinner and empty-view styles all come from this global config, read on each
    // composition.
    val uiConfig = AppConfig.uiConfig
    Screen(
        backgroundColor = uiConfig.primaryBgColor.toColorComposable(),
        screenContent = {
            val tourEvent = state.tourEvent
            if (tourEvent != null) {
                // An event takes precedence over isEmpty, so a state holding both shows the event.
                TourEventContent(tourEvent, state, onAction)
            } else if (state.isEmpty) {
                EmptyScreen(
                    modifier = Modifier.fillMaxSize(),
                    configuration = EmptyScreenConfigUI(uiConfig.emptyScreen.title.toUI(), uiConfig.emptyScreen.subtitle.toUI()),
                    titleText = stringResource(R.string.event_error_title)
                )
            }
        },
        loadingContent = if (state.isLoading) {
            { FullScreenCircularProgress(uiConfig.primaryBgColor.toColorComposable(), uiConfig.primaryTextColor.toColorComposable()) }
        } else null,
        alertContent = state.alert?.let { alert ->
            { Alert(alert, { onAction(it as TourEventViewAction) }, { onAction(TourEventViewAction.DismissAlert) }) }
        }
    )
}

@Composable
private fun TourEventContent(tourEvent: TourEvent, state: TourEventViewState, onAction: (TourEventViewAction) -> Unit) {
    val eventConfig = AppConfig.uiConfig.event
    // The pattern gives the short month name, the day without padding and a four-digit year in the
    // default locale. A missing date gives an empty string, so the line below starts with " • ".
    val date = tourEvent.date?.let { SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(it) }.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 32.dp)
    ) {
        // The venue here is also what TourEventFragment shows as the toolbar title.
        TextWithConfig(text = tourEvent.venue, configUI = eventConfig.titleLabel.toUI())
        TextWithConfig(
            text = "$date • ${tourEvent.address}",
            configUI = eventConfig.dateAndLocationLabel.toUI(),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
        )
        TextWithConfig(text = tourEvent.information, configUI = eventConfig.infoLabel.toUI())
        // A claimed code replaces the field and button with a fixed message, styled like the date
        // line.
        if (tourEvent.codeClaimed) {
            TextWithConfig(
                text = stringResource(R.string.tour_event_code_claimed),
                configUI = eventConfig.dateAndLocationLabel.toUI(),
                modifier = Modifier.padding(top = 32.dp)
            )
        } else {
            // The field shows state.code and only reports edits. Typed text appears once the view
            // model puts it into the state.
            OutlinedTextField(
                value = state.code,
                onValueChange = { onAction(TourEventViewAction.CodeChanged(it)) },
                label = { Text(stringResource(R.string.tour_event_code_hint)) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
            )
            // The button's background colors, text alpha, spinner color and text size all come
            // from the artist's primary button config.
            val primaryButton = ArtistConfig.shared.primaryButton
            CommonButton(
                text = stringResource(R.string.tour_event_claim_code_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(56.dp),
                config = CommonButtonConfigUI(
                    backgroundColors = primaryButton.bgColor.toUI(),
                    contentAlpha = primaryButton.title.color.toUI(),
                    progressColor = primaryButton.title.color.normal.toColorComposable(),
                    labelParams = LabelWithStateListParamsUI(textSize = primaryButton.title.fontSize.sp)
                ),
                state = when {
                    // Loading is looked up by event id and is checked before isButtonEnabled, so a
                    // claim in flight for this event shows the spinner. An id missing from the map
                    // counts as not loading.
                    state.buttonLoadingState[tourEvent.id] == true -> ButtonState.LOADING
                    state.isButtonEnabled -> ButtonState.ENABLED
                    else -> ButtonState.DISABLED
                },
                onClick = { onAction(TourEventViewAction.ClaimCode(tourEvent.id, state.code)) }
            )
        }
    }
}
