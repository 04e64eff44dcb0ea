package com.jalverel.helpontour

import com.jalverel.helpontour.Extensions.hexToColor

/**
 * The app's primary background colour ("primary-bg-color") as a colour int.
 */
fun UIConfig.getPrimaryBackgroundColor(): Int = primaryBgColor.hexToColor()
