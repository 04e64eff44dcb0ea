package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.Serializable

/**
 * Hex colours of a control in its normal, pressed (highlighted) and disabled states.
 */
@Serializable
class StateListColor(
    val normal: String,
    val highlighted: String,
    val disabled: String
)
