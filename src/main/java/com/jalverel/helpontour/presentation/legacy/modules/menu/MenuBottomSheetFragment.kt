/*
 * Shows the main menu in a bottom sheet and turns each menu callback into a
 * MenuBottomSheetViewAction for the fragment's view model. When the system-tools feature flag is
 * on, a dev-tools row is stacked above the menu. The view model feeds back an unread-notifications
 * flag, drawn as the menu's badge, and errors. Of these errors, only Unauthorized shows the alert,
 * whose buttons again become view actions.
 */
package com.jalverel.helpontour.presentation.legacy.modules.menu

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Modules.MainMenu.MainMenu
import com.jalverel.helpontour.core.extensions.observe
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.presentation.components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.presentation.features.main.MainError
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The menu of the central button: the sections of the config's menu (MainMenu), each row handed to
 * the view model, which opens its screen or asks a signed-out user to sign up.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class MenuBottomSheetFragment : Hilt_MenuBottomSheetFragment() {

    /**
     * This is injected before onCreateView runs, because Hilt injects fragments when they attach.
     */
    @Inject lateinit var featureFlagsProvider: FeatureFlagsProvider

    private val viewModel: MenuBottomSheetViewModel by viewModels()
    /**
     * It is built in onCreateView and used by the observers in onViewCreated, which therefore must
     * run after it.
     */
    private lateinit var menu: MainMenu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The menu is told whether the user is a subscriber; having no signed-in user counts as
        // not subscribed.
        menu = MainMenu(requireContext(), App.userRepository.user?.subscriber == true).apply {
            onOpenProfile = { viewModel.executeAction(MenuBottomSheetViewAction.OpenProfileClick) }
            onOpenNotifications = { viewModel.executeAction(MenuBottomSheetViewAction.OpenNotificationsClick) }
            onOpenLink = { viewModel.executeAction(MenuBottomSheetViewAction.OpenLinkClick(it)) }
            onOpenLinkInAppBrowser = { url, title -> viewModel.executeAction(MenuBottomSheetViewAction.OpenLinkInAppBrowserClick(url, title)) }
            onOpenAR = { viewModel.executeAction(MenuBottomSheetViewAction.OpenARClick) }
            onCloseMenu = { viewModel.executeAction(MenuBottomSheetViewAction.CloseMenuClick) }
            onMembershipLinkClick = { viewModel.executeAction(MenuBottomSheetViewAction.MembershipLinkClick) }
        }
        // With the flag off, the menu is the whole view; otherwise it sits below the dev-tools
        // row.
        if (!featureFlagsProvider[FeatureFlag.Boolean.DisplaySystemTools]) return menu
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MainMenu.menuBackgroundColor)
            addView(TextView(context).apply {
                setText(R.string.menu_dev_tools)
                setTextColor(Color.WHITE)
                // This padding is in raw pixels, not dp.
                setPadding(48, 32, 48, 32)
                setOnClickListener { viewModel.executeAction(MenuBottomSheetViewAction.DevToolsClick) }
            })
            addView(menu)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.hasUnreadNotifications) { menu.updateNotificationBadge(it) }
        // Errors other than Unauthorized are ignored here. The alert's confirm button carries the
        // error's afterSignAction into the sign-up action.
        viewLifecycleOwner.observe(viewModel.error) { error ->
            if (error is MainError.Unauthorized) requireContext().showUnauthorizedAlert(
                onConfirm = { viewModel.executeAction(MenuBottomSheetViewAction.NavigateToSignupClick(error.afterSignAction)) },
                onDismiss = { viewModel.executeAction(MenuBottomSheetViewAction.CloseAlertClick) }
            )
        }
    }
}
