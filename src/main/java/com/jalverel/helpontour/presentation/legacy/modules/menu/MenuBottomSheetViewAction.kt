/*
 * The actions the menu sheet sends to its view model: one for each menu row, one for the dev-tools
 * row, and the two buttons of the sign-up alert.
 */
package com.jalverel.helpontour.presentation.legacy.modules.menu

import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.features.main.AfterSignAction

/**
 * What the menu sheet hands to its view model: a row's tap, the sign-up alert's buttons, close.
 */
sealed class MenuBottomSheetViewAction : ViewAction {
    data object OpenProfileClick : MenuBottomSheetViewAction()
    data object OpenNotificationsClick : MenuBottomSheetViewAction()
    /**
     * Carries the Unauthorized error's afterSignAction, which may be null.
     */
    data class NavigateToSignupClick(val signAction: AfterSignAction?) : MenuBottomSheetViewAction()
    data object CloseAlertClick : MenuBottomSheetViewAction()
    data class OpenLinkClick(val url: String) : MenuBottomSheetViewAction()
    /**
     * title may be null, as the menu's in-app-browser callback passes it.
     */
    data class OpenLinkInAppBrowserClick(val url: String, val title: String?) : MenuBottomSheetViewAction()
    data object OpenARClick : MenuBottomSheetViewAction()
    data object CloseMenuClick : MenuBottomSheetViewAction()
    data object MembershipLinkClick : MenuBottomSheetViewAction()
    data object DevToolsClick : MenuBottomSheetViewAction()
}
