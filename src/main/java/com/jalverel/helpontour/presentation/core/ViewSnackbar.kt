package com.jalverel.helpontour.presentation.core

/**
 * A message shown in a snackbar at the bottom of a screen, with an optional action label.
 */
data class ViewSnackbar(
    val message: String,
    val actionLabel: String? = null,
)
