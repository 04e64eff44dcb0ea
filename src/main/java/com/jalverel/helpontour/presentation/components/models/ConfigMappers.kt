package com.jalverel.helpontour.presentation.components.models

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.IconConfig
import com.jalverel.helpontour.data.configuration.models.LabelParams
import com.jalverel.helpontour.data.configuration.models.toTextStyle

fun LabelParams.toUI(): LabelParamsUI = toTextStyle().let { style ->
    LabelParamsUI(
        color = style.color,
        fontSize = style.fontSize,
        lineHeight = style.lineHeight,
        fontFamily = style.fontFamily,
    )
}

/**
 * The icon is the app drawable named in the config; an unknown name gives resource 0, which draws
 * nothing.
 */
fun IconConfig.toUI(): IconUI = IconUI.Resource(
    resource = App.context.resources.getIdentifier(name, "drawable", App.context.packageName),
    contentTint = style.tint.toColorComposable(),
)
