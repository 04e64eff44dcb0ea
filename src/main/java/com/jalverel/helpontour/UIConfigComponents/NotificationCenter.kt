/*
 * Holds notification center styling decoded by kotlinx.serialization, with @SerialName mapping
 * hyphenated config keys onto properties.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of these keys is missing.
 */
@Serializable
class NotificationCenter(
    @SerialName("background-color") val backgroundColor: StateListColor,
    @SerialName("separator-color") val separatorColor: String,
    @SerialName("notification-badge-color") val badgeColor: String,
    @SerialName("title-label") val titleLabel: LabelParams,
    @SerialName("message-label") val messageLabel: LabelParams,
    @SerialName("date-label") val dateLabel: LabelParams,
)
