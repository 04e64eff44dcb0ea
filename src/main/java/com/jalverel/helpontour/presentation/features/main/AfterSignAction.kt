package com.jalverel.helpontour.presentation.features.main

/**
 * What to do once a signed-out user who started signing up from an action is signed in.
 */
sealed class AfterSignAction {
    data object NavigateToMembership : AfterSignAction()
}
