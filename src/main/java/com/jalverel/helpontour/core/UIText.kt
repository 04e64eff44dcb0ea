package com.jalverel.helpontour.core

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Text for the UI that is either already built or a string resource resolved when it is shown.
 */
sealed class UIText {
    data class DynamicString(val value: String) : UIText()

    data class StringResource(@StringRes val resId: Int, val args: List<Any> = emptyList()) : UIText()

    fun asString(context: Context): String = when (this) {
        is DynamicString -> value
        is StringResource -> context.getString(resId, *args.toTypedArray())
    }

    @Composable
    fun asString(): String = when (this) {
        is DynamicString -> value
        is StringResource -> stringResource(resId, *args.toTypedArray())
    }
}
