/*
 * Supplies three waiting room states for Compose previews: the default, one with a long info text
 * to check its layout, and one showing a generic alert.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.presentation.core.ViewAlert
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class WaitingRoomViewStateProvider : PreviewParameterProvider<WaitingRoomViewState> {
    /**
     * Declared as a getter, so every read builds a fresh sequence from defaultPreview.
     */
    override val values: Sequence<WaitingRoomViewState>
        get() = sequenceOf(
            WaitingRoomViewState.defaultPreview,
            WaitingRoomViewState.defaultPreview.copy(
                info = "This is a test info super long to be sure that is shown as expected"
            ),
            WaitingRoomViewState.defaultPreview.copy(
                alert = ViewAlert.Message.Generic(
                    message = UIText.DynamicString("This is a test alert"),
                ),
            ),
        )
}
