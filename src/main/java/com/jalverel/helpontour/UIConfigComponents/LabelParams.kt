package com.jalverel.helpontour.UIConfigComponents

typealias LabelParams = com.jalverel.helpontour.data.configuration.models.LabelParams

/**
 * The older name of a label style; its line height is not used.
 */
typealias TitleImpl = com.jalverel.helpontour.data.configuration.models.LabelParams

fun LabelParams.getLineSpacingExtra(): Float = lineSpacingExtra()
