package com.jalverel.helpontour.presentation.core

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText

sealed class ViewAlert {
    /**
     * Properties are open so data subclasses can redeclare them; only Custom does, so all four
     * fields join its equals and copy.
     */
    sealed class Message(
        open val title: UIText? = null,
        open val text: UIText,
        open val confirmButton: ViewButton,
        open val dismissButton: ViewButton? = null,
    ): ViewAlert() {

        /**
         * Text and buttons are fixed, so equality compares only the sign-up action.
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
         * A null label falls back to the OK string; no title or dismiss button is set.
         */
        data class Generic(
            val confirmButtonUIText: UIText?=null,
            val confirmButtonViewAction: ViewAction?=null,
            override val text: UIText,
        ) : Message(
            text = text,
            confirmButton = ViewButton(
                text = confirmButtonUIText ?: UIText.StringResource(R.string.notification_alert_ok_btn),
                viewAction = confirmButtonViewAction
            )
        )

        data class Custom(
            override val title: UIText? = null,
            override val text: UIText,
            override val confirmButton: ViewButton,
            override val dismissButton: ViewButton? = null
        ) : Message(
            title = title,
            text = text,
            confirmButton = confirmButton,
            dismissButton = dismissButton
        )
    }
}
