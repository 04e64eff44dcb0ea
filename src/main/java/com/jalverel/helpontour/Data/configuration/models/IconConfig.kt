package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.Serializable

/**
 * An icon of the configuration: a drawable resource name drawn in a tint.
 */
@Serializable
class IconConfig(
    val style: Style,
    val name: String
) {
    @Serializable
    class Style(
        val tint: String
    )
}
