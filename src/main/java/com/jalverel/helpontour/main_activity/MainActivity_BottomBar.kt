/*
 * Builds the bottom tab bar from AppConfig.uiConfig.tabbar, styles it, and wires up the central
 * button and the main menu overlay it controls. updateTabbar is the entry point: it rebuilds the
 * menu items, applies fonts and colors, then calls configCentralButton and configMainMenu.
 * openMenu and closeMenu fade mainMenuContainer and tint the status bar, and that container's
 * visibility (GONE or not) is the only record of whether the menu is open. showScanner decides
 * whether the AR screen can open by checking, in order, whether AR is implemented, membership if
 * required, and runtime permissions.
 */
package com.jalverel.helpontour.main_activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.jalverel.helpontour.AR.ARActivity
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.CentralButton
import com.jalverel.helpontour.Extensions.adjustColor
import com.jalverel.helpontour.Extensions.getScreenWidth
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.showAlert
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.ColorBuilder
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.TabbarTypefaceSpan
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.MainMenu.MainMenu
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.Modules.notifications.NotificationsFragment
import com.jalverel.helpontour.Modules.verification.EmailVerificationFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.UIConfigComponents.isUpdates
import com.jalverel.helpontour.UIConfigComponents.isTour
import com.jalverel.helpontour.UIConfigComponents.isTourWeb
import com.jalverel.helpontour.UIConfigComponents.isJoinNative
import com.jalverel.helpontour.UIConfigComponents.isShopNative
import com.jalverel.helpontour.UIConfigComponents.isJoinWeb
import com.jalverel.helpontour.UIConfigComponents.isShopWeb
import com.jalverel.helpontour.UIConfigComponents.isScanAR
import com.jalverel.helpontour.UIConfigComponents.isCommunityBoard
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.backgroundColor
import java.net.URL

/**
 * Clears the menu first, so calling this again replaces all items instead of adding duplicates.
 */
fun MainActivity.updateTabbar(){
    bottomNavigationView.menu.clear()
    val tabbarConf = AppConfig.uiConfig.tabbar
    val items = tabbarConf.items

    // A null id becomes 0. Returning false from the click listener leaves the click unconsumed, so
    // the view's normal selection and navigation by id go ahead. Only items given a handler
    // consume the click and stay unselected. Every click closes the main menu first.
    fun add(id: Int?, title: String, img: String? = null, handler: (() -> Unit)? = null){
        val item  = bottomNavigationView.menu.add(
            0, id ?: 0, 0, title
        )
        img?.let {
            item.icon = DrawableBuilder.getImage(it)
        }
        item.setOnMenuItemClickListener {
            this.closeMenu()
            handler?.let {
                it()
                true
            } ?: false
        }
    }

    // The central-button slot goes in before the item at index size / 2. For example, 4 items put
    // the empty slot third of 5, and 5 items put it third of 6. An empty item list never enters
    // the loop, so the central button's visibility is left as it was.
    items.forEachIndexed { i, it ->
       if (i == items.size / 2) {
           if (AppConfig.uiConfig.centralButton.isHidden()) {
               scanButtonContainer.visibility = View.GONE
           } else {
               // This untitled entry with id 0 only reserves room under scanButtonContainer. Its
               // click is not consumed.
               add(null, "")
               scanButtonContainer.visibility = View.VISIBLE
           }
       }
        when {
            // The checks run in order and there is no else branch, so an item matching none of
            // them adds nothing, and one matching several takes the first.
            isUpdates(it) -> {
                add(R.id.updates_dest, it.text, it.icon)
            }
            isTour(it) -> {
                add(R.id.tour_dest, it.text, it.icon)
            }
            isTourWeb(it) -> {
                add(R.id.tour_web_dest, it.text, it.icon)
            }
            isJoinNative(it) -> {
                add(R.id.join_dest, it.text, it.icon)
            }
            isShopNative(it) -> {
                add(R.id.store_dest, it.text, it.icon)
            }
            isJoinWeb(it) -> {
                add(R.id.join_web_dest, it.text, it.icon)
            }
            isShopWeb(it) -> {
                add(R.id.shop_web_dest, it.text, it.icon)
            }
            isScanAR(it) -> {
                // This is the only tab with a handler, so tapping it opens the scanner instead of
                // selecting a destination.
                add(null, it.text, it.icon, { showScanner() })
            }
            isCommunityBoard(it) -> {
                add(R.id.community_board_dest, it.text, it.icon)
            }
        }
    }

    val spanFont = tabbarConf.itemLabel.font.toTypeface()
    // A single span instance carrying the configured typeface is applied to every title in the
    // loop below.
    val span = TabbarTypefaceSpan("", spanFont)
    for(i in 0 until bottomNavigationView.menu.size()){
        val item = bottomNavigationView.menu.getItem(i)
        val title = item.title
        val buffer = SpannableStringBuilder(title)
        // The span covers the whole title, and flags 0 means no extra span flags.
        buffer.setSpan(span, 0, buffer.length, 0)
        item.title = buffer
    }

    // update colors
    val bg = tabbarConf.backgroundColor.hexToColor()
    // The highlighted and checked states share the highlighted color, so the selected tab looks
    // the same as a pressed one.
    val stateList = ColorBuilder.stateListColor(highlighted = {
        tabbarConf.itemLabel.color.highlighted.hexToColor()
    }, normal = {
        tabbarConf.itemLabel.color.normal.hexToColor()
    }, checked = {
        tabbarConf.itemLabel.color.highlighted.hexToColor()
    })

    bottomNavigationView.itemTextColor = stateList
    bottomNavigationView.itemBackground = DrawableBuilder.createColorDrawable(bg)
    bottomNavigationView.itemIconTintList = stateList
    bottomNavigationView.backgroundColor = bg
    // The code reaches into the navigation view's child layout and casts it to ViewGroup. It
    // expects smallLabel and largeLabel in each item. Any cast failure or missing view is caught
    // below, and the label auto-sizing is simply skipped.
    try {
        val menuView = bottomNavigationView.getChildAt(0) as ViewGroup
        val childCount = menuView.childCount
        for (index in 0 until childCount) {
            val itemView = menuView.getChildAt(index) as ViewGroup
            val smallLabelView = itemView.findViewById<TextView>(R.id.smallLabel)
            val largeLabelView = itemView.findViewById<TextView>(R.id.largeLabel)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Text shrinks from the configured size, with its fraction dropped by toInt, down
                // to 8 in steps of 1. Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                smallLabelView.setAutoSizeTextTypeUniformWithConfiguration(8, tabbarConf.itemLabel.fontSize.toInt(), 1, 2)
                largeLabelView.setAutoSizeTextTypeUniformWithConfiguration(8, tabbarConf.itemLabel.fontSize.toInt(), 1, 2)
            }
        }
    } catch(_: Throwable) { }

    // Runs after the items exist. configCentralButton may close the menu, and configMainMenu then
    // re-attaches the menu and refreshes its membership state.
    configCentralButton()
    configMainMenu()
}

fun MainActivity.startARActivity() {
    val intent = Intent(this, ARActivity::class.java)
    startActivity(intent)
}

fun MainActivity.updateMenuItems() {
    // With no user loaded, membership counts as false.
    val isSubscriber = App.userRepository.user?.subscriber ?: false
    mainMenu.updateMembershipState(isSubscriber)
}

private fun MainActivity.openMenu() {
    // Each frame sets the status bar to MainMenu.menuBackgroundColor, adjusted by the animation
    // fraction, composited over primaryBgColor. This is the same blend that closeMenu runs in
    // reverse.
    val originalStatusBarColor = AppConfig.uiConfig.primaryBgColor.hexToColor()
    centralButton.switchIcon(CentralButton.Icon.CLOSE_MENU, true)
    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
    animator.duration = 150
    animator.addUpdateListener { valueAnimator ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val alphaColor =
                MainMenu.menuBackgroundColor.adjustColor(valueAnimator.animatedValue as Float)
            window?.statusBarColor =
                ColorUtils.compositeColors(alphaColor, originalStatusBarColor)
        }
        mainMenuContainer.alpha = valueAnimator.animatedValue as Float
    }
    // The container is made visible before the 0→1 fade starts, so its alpha changes can be seen
    // from the first frame.
    mainMenuContainer.visibility = View.VISIBLE
    animator.start()
}

private fun MainActivity.closeMenu(animated: Boolean = true) {
    // This returns early when the menu is already hidden, so tab clicks and menu callbacks can
    // call closeMenu freely.
    if (mainMenuContainer.visibility == View.GONE){
        return
    }

    val originalStatusBarColor = AppConfig.uiConfig.primaryBgColor.hexToColor()
    // animated only controls the icon swap. The 150 ms fade below always runs.
    centralButton.switchIcon(CentralButton.Icon.OPEN_MENU, animated)
    val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
    animator.duration = 150
    animator.addUpdateListener { valueAnimator ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val alphaColor =
                MainMenu.menuBackgroundColor.adjustColor(valueAnimator.animatedValue as Float)
            window?.statusBarColor =
                ColorUtils.compositeColors(alphaColor, originalStatusBarColor)
        }
        mainMenuContainer.alpha = valueAnimator.animatedValue as Float
    }
    // GONE is set only when the fade ends, so onMenuClick still treats the menu as open during the
    // fade-out.
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            mainMenuContainer.visibility = View.GONE
        }
    })

    animator.start()
}

private fun MainActivity.showScanner(){
    // When AR is not implemented, a message is shown and no permission or membership check runs.
    if (!ARActivity.isImplemented()) {
        Utils.displayDialog(this, getString(R.string.ar_coming_soon))
        return
    }

    // If permissions are granted, AR launches. If the system says a rationale should be shown, an
    // explanation leads to a new request. If permissions were asked for before, an alert points to
    // the app settings. On the first attempt, the request is made directly.
    fun open() {
        if (permisionsManager.isARPermissionsGranted()) {
            startARActivity()
        }
        else when {
            permisionsManager.shouldShowARRequestPermissionRationale -> showAlert(
                this,
                String.format(
                    getString(R.string.ar_permissions_alert_1_format),
                    getString(R.string.app_name)
                ),
                getString(R.string.ar_permissions_alert_1_positive),
                getString(R.string.ar_permissions_alert_1_negative),
                onOk = {
                    permisionsManager.requestARPermissions()
                }
            )
            App.userSettings.didAskForARPermissions ->
                showAlert(
                    this,
                    String.format(
                        getString(R.string.ar_permissions_alert_2_format),
                        getString(R.string.app_name)
                    ),
                    getString(R.string.ar_permissions_alert_2_positive),
                    getString(R.string.ar_permissions_alert_2_negative),
                    onOk = {
                        openApplicationSetting()
                    })
            else -> {
                // The flag is stored before requesting, so the next denied attempt without a
                // rationale takes the settings branch.
                App.userSettings.didAskForARPermissions = true
                permisionsManager.requestARPermissions()
            }
        }
    }

    // A cached subscriber opens AR at once. Otherwise the user is refreshed through
    // updateCurrentUserService, and the refreshed record decides. A null user gets the
    // members-only dialog.
    if (AppConfig.uiConfig.arAvailableOnlyForMembers) {
        val currentUser = this.userRepository.user
        if (currentUser?.subscriber == true) {
            open()
        } else {
            this.updateCurrentUserService.update({
                val user = it
                if (user?.subscriber == true) {
                    open()
                } else {
                    Utils.displayDialog(this, getString(R.string.ar_available_only_for_members))
                }
            })
        }
    } else {
        open()
    }
}

private fun MainActivity.openApplicationSetting() {
    val intent = Intent()
    // Opens the system details page for this app's own package, where the user can grant
    // permissions by hand.
    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", this.packageName, null)
    intent.data = uri
    startActivity(intent)
}

private fun MainActivity.configCentralButton() {
    // The container takes one fifth of the screen width, for example 1080 px gives 216 px, and
    // centralButton is told that width.
    scanButtonContainer.layoutParams.width = this.getScreenWidth() / 5
    // The same centralButton instance is added on every call. Emptying the container first stops
    // views from stacking there.
    scanButtonContainer.removeAllViews()
    centralButton.setAvailableWidth(scanButtonContainer.layoutParams.width)
    scanButtonContainer.addView(centralButton)

    val centralButtonConf = AppConfig.uiConfig.centralButton

    // The icon is reset without animation, because the menu is being closed or not used.
    centralButton.switchIcon(CentralButton.Icon.OPEN_MENU, false)

    if (centralButtonConf.isAR()) {
        centralButton.setOnClickListener {
            showScanner()
        }
    } else if (centralButtonConf.isMenu()){
        centralButton.setOnClickListener {
            onMenuClick()
        }
        // This hides an open menu while only skipping the icon animation. The fade still runs.
        closeMenu(false)
        updateNotificationsBadge()
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The nav bar has zero elevation and the container 10, so the central button draws above
        // the tab bar.
        bottomNavigationView.elevation = 0f
        bottomNavigationView.translationZ = 0f
        scanButtonContainer.elevation = 10f
        scanButtonContainer.translationZ = 10f
    }
}

private fun MainActivity.onMenuClick() {
    // Visibility GONE is read as closed, and anything else as open.
    if(mainMenuContainer.visibility == View.GONE) {
        openMenu()
    } else {
        closeMenu()
    }
}

private fun MainActivity.configMainMenu() {
    // Every callback below ends by closing the menu.
    mainMenu.onOpenProfile = {
        this.openPrivateProfile()
        this.closeMenu()
    }

    mainMenu.onCloseMenu = {
        this.closeMenu()
    }

    mainMenu.onOpenLink = { url ->
        try {
            // java.net.URL rejects malformed strings, and startActivity fails when no app handles
            // the link. Both are caught silently, and the menu still closes.
            val fallbackUrl = URL(url)
            val resolvingIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(fallbackUrl.toURI().toString())
            )
            startActivity(resolvingIntent)
        } catch (e: Throwable) {

        }
        this.closeMenu()
    }

    mainMenu.onOpenLinkInAppBrowser  = { url, name ->
        url?.let { url ->
            if (!url.isBlank()) {
                // Null or blank URLs are ignored, and a null name becomes an empty string.
                this.openBrowser(url, name ?: "")
            }
        }
        this.closeMenu()
    }

    // Elvis binds tighter than &&. Verification shows only when the configuration requires it and
    // the user's isEmailVerified is not true, so a null user or null flag also leads to
    // verification.
    mainMenu.onMembershipLinkClick = {
        val willShowEmailVerification =
            this.appConfigurationRepository.appConfiguration?.requireEmailVerificationBeforeSubscribing ?: false &&
            this.userRepository.user?.isEmailVerified != true
        if (willShowEmailVerification) {
            showEmailVerification()
        } else {
            // After the join page closes, the user is refreshed so a new subscription can be
            // picked up.
            this.openBrowser(AppConfig.joinUrl, "", onClose = {
                updateCurrentUserService.update()
            })
        }
        this.closeMenu()
    }

    mainMenu.onOpenNotifications = {
        val modal = ModalDialogFragment()
        val notifications = NotificationsFragment()
        modal.setContentFragment(notifications)
        notifications.onClose = {
            modal.dismiss()
        }
        modal.show(this.supportFragmentManager?.beginTransaction(),
                        "ModalWebBrowserFragment_" + title)
        this.closeMenu()
    }

    mainMenu.onOpenAR = {
        this.showScanner()
        this.closeMenu()
    }

    (mainMenu.parent as? ViewGroup)?.removeView(mainMenu)
    // A view can have only one parent, so mainMenu is detached from any earlier parent before
    // being added again on repeated updateTabbar calls.
    mainMenuContainer.addView(mainMenu)
    // Brings the menu's membership display in line with the current user right after attaching it.
    updateMenuItems()
}

private fun MainActivity.showEmailVerification() {
    // Shows a navigation fragment inside a modal and pushes the verification screen onto it.
    val modal = ModalDialogFragment()
    val navigation = NavigationFragment()
    modal.setContentFragment(navigation)
    modal.show(supportFragmentManager?.beginTransaction(), "NavigationFragment")

    val verificationFragment = EmailVerificationFragment(isModal = true, isChangeEmail = false)

    // Closing verification dismisses the whole modal.
    verificationFragment.onClose = {
        modal.dismiss()
    }
    // Finishing verification opens the join page but does not dismiss the modal. The user is
    // refreshed when the browser closes.
    verificationFragment.onFinish = {
        this.openBrowser(AppConfig.joinUrl, "", onClose = { updateCurrentUserService.update() })
    }
    navigation.push(verificationFragment)
}
