/*
 * Renders one entry of the notification center list as a full-width rectangular button whose row
 * holds the notification's text column and a trailing chevron icon. The clickable wrapper hands
 * the text layout to NotificationCenterItem. Both functions take their colours and text styles
 * from the same NotificationWithMessageConfigUI, so the caller supplies the config once.
 */
package com.jalverel.helpontour.presentation.features.main.notifications.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.notificationCenter.NotificationWithMessageConfigUI
import com.jalverel.helpontour.domain.notification.NotificationDomain
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.button.HelpOnTourButton
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/**
 * The caller's modifier is not applied to the button itself; it is passed on to the inner text
 * column, where weight(1f) is added to it.
 */
@Composable
fun NotificationCenterClickableItem(
    notification: NotificationDomain,
    config: NotificationWithMessageConfigUI,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HelpOnTourButton(
        onClick = onClick,
        backgroundColors = config.itemBackgroundColor,
        shape = RectangleShape,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the column all the width left after the chevron is measured, so
                // long titles wrap instead of pushing the icon out of the row.
                NotificationCenterItem(
                    notification = notification,
                    config = config,
                    modifier = modifier.weight(1f)
                )
                // The icon's own CenterVertically alignment overrides the row's Top alignment,
                // which keeps the chevron centred however many text lines the item has.
                HelpOnTourIcon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "Arrow icon",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically),
                    color = config.disclosureIconColor
                )
            }
        }
    )
}

@Composable
fun NotificationCenterItem(
    notification: NotificationDomain,
    config: NotificationWithMessageConfigUI,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextWithConfig(
            text = notification.title,
            configUI = config.titleLabelParamsUI
        )
        // When the message is null, no body line is drawn, and the date then sits 4dp below the
        // title instead of below the message.
        notification.text?.let {
            TextWithConfig(
                text = it,
                configUI = config.messageConfigUI,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
        TextWithConfig(
            text = notification.date,
            configUI = config.dateLabelParamsUI,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}
