/*
 * Holds deserialized label styling for three event text fields.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Event(
    @SerialName("title") val titleLabel: LabelParams,
    @SerialName("date-and-location-title") val dateAndLocationLabel: LabelParams,
    @SerialName("info-label") val infoLabel: LabelParams
)
