package com.jalverel.helpontour.presentation.core

/**
 * Marks what a screen hands to its view model: a click, a resume, an alert's button.
 */
interface ViewAction
