package com.jalverel.helpontour.presentation.features.main.tour.event

import com.jalverel.helpontour.domain.tour.TourEvent
import com.jalverel.helpontour.presentation.core.ViewAlert

/**
 * isEmpty: no event could be loaded. buttonLoadingState: per tour event id, whether its claim is
 * running.
 */
data class TourEventViewState(
    val isLoading: Boolean = true,
    val isEmpty: Boolean = false,
    val tourEvent: TourEvent? = null,
    val code: String = "",
    val isButtonEnabled: Boolean = false,
    val buttonLoadingState: Map<String, Boolean> = emptyMap(),
    val alert: ViewAlert.Message? = null,
)
