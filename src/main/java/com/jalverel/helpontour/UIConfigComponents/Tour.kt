package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * The tour dates screen.
 */
@Serializable
class Tour(
    val title: String
)
