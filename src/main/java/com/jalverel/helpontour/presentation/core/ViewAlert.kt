/*
 * Describes the alerts a screen can show. Each Message variant feeds its own fields into the
 * shared title, text, confirm button and optional dismiss button through the superclass
 * constructor. A renderer can read those four properties without knowing which variant it has.
 */
package com.jalverel.helpontour.presentation.core

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText

sealed class ViewAlert {
    /**
     * Properties are open so data subclasses can redeclare them; only Custom's title does, and its
     * message and buttons are its own fields, so all four join its equals and copy.
     */
    sealed class Message(
        open val title: UIText? = null,
        open val text: UIText,
        open val confirmButton: ViewButton,
        open val dismissButton: ViewButton? = null,
    ): ViewAlert() {

        /**
         * Only the confirm action varies. The text and both button labels are fixed string
         * resources, and the cancel button is built without a view action.
         */
        data class NeedsAuthentication(
            val confirmButtonViewAction: ViewAction,
        ) : Message(
            text = UIText.StringResource(R.string.signup_required),
            confirmButton = ViewButton(
                text = UIText.StringResource(R.string.sign_up),
                viewAction = confirmButtonViewAction,
            ),
            dismissButton = ViewButton(
                text = UIText.StringResource(R.string.cancel)
            )
        )

        /**
         * With no actionTitle, the button falls back to the OK string. Because primaryAction may
         * be null, the button can carry no action at all.
         */
        data class Generic(
            val actionTitle: UIText?=null,
            val primaryAction: ViewAction?=null,
            val message: UIText,
        ) : Message(
            text = message,
            confirmButton = ViewButton(
                text = actionTitle ?: UIText.StringResource(R.string.notification_alert_ok_btn),
                viewAction = primaryAction
            )
        )

        data class Custom(
            override val title: UIText? = null,
            val message: UIText,
            val primaryAction: ViewButton,
            val secondaryAction: ViewButton? = null
        ) : Message(
            title = title,
            text = message,
            confirmButton = primaryAction,
            dismissButton = secondaryAction
        )
    }
}
