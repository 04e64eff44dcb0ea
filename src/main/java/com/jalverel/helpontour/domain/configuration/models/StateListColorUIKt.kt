/*
 * Turns a configured StateListColor into Compose colours, converting its normal, highlighted and
 * disabled states separately with toColorComposable.
 */
package com.jalverel.helpontour.domain.configuration.models

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.StateListColor

fun StateListColor.toUI(): StateListColorUI = StateListColorUI(
    normalColor = normal.toColorComposable(),
    highlightedColor = highlighted.toColorComposable(),
    disabledColor = disabled.toColorComposable()
)
