package com.jalverel.helpontour.domain.configuration.notificationCenter

import com.jalverel.helpontour.UIConfigComponents.NotificationCenter
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.components.models.toUI

/**
 * The rows of the config's notification centre; the chevron takes the date's colour.
 */
fun NotificationCenter.toUI(): NotificationWithMessageConfigUI = NotificationWithMessageConfigUI(
    itemBackgroundColor = backgroundColor.toUI(),
    titleLabelParamsUI = titleLabel.toUI(),
    messageConfigUI = messageLabel.toUI(),
    dateLabelParamsUI = dateLabel.toUI(),
    disclosureIconColor = dateLabel.toUI().color
)
