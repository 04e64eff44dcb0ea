/*
 * Hosts the signed-in shell of the app: a custom toolbar, a bottom tab bar bound to the navigation
 * graph, a shop badge, the overlay menu and the central button. onCreate either lays out the shell
 * or hands off to login. A push bundle is kept in the companion object so that onStart can handle
 * it later, possibly in another instance. While the activity is started, a local broadcast
 * receiver passes deep-link extras to the notification handler. The activity observes the cart,
 * user and notifications repositories and turns their notifications into badge and menu refreshes,
 * and it opens turbolinks pages either inside a given navigation fragment or through the nav
 * controller.
 */
package com.jalverel.helpontour

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.jalverel.helpontour.API.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.API.Requests.UpdateUserRequest
import com.jalverel.helpontour.Components.CentralButton
import com.jalverel.helpontour.Components.ToolbarButton
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.HelpOnTourToolbar
import com.jalverel.helpontour.Misc.NotificationHandler
import com.jalverel.helpontour.Misc.PermissionManager
import com.jalverel.helpontour.Misc.ToolbarManager
import com.jalverel.helpontour.Misc.UserProfileUpdater
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.Browser.ModalWebBrowserFragment
import com.jalverel.helpontour.Modules.Livestream.LivestreamActivity
import com.jalverel.helpontour.Modules.MainMenu.MainMenu
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.Modules.notifications.NotificationsRepository
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.interfaces.FragmentNavigationManager
import com.jalverel.helpontour.main_activity.startARActivity
import com.jalverel.helpontour.main_activity.updateMenuItems
import com.jalverel.helpontour.main_activity.updateTabbar
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URL
import java.util.Observable
import java.util.Observer
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class MainActivity : AppCompatActivity(), Observer, FragmentNavigationManager {
    companion object {
        const val LIVESTREAM_ACTIVITY_RESULT = 1
        /**
         * Static, so it outlives the instance that finishes itself when signed out; onStart
         * consumes it and sets it back to null.
         */
        var pushNotificationBundle: Bundle? = null
    }

    val permisionsManager = PermissionManager(this)
    /**
     * Only one callback slot: openLivestream overwrites it, and onActivityResult passes every
     * result to it, so the callback must filter by request code itself.
     */
    var waitForActivityResult: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null
    /**
     * Assigned in each onStart, so the receiver and the livestream callback use the handler built
     * for the current nav controller.
     */
    lateinit var notificationsHandler: NotificationHandler
        private set
    /**
     * Null until createShopBadge runs, so updateShopBadge does nothing before the tab bar exists.
     */
    private var shopBadge: RelativeLayout? = null
    private var toolbarManager: ToolbarManager? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Deep links arriving by broadcast go through the ask-the-user path, while bundles
            // handled in onStart are processed directly.
            intent?.extras?.also { notificationsHandler.askUserAndHandleNotificationWithBundle(it) }
        }
    }

    val userRepository = App.userRepository
    val appConfigurationRepository = App.appConfigurationRepository
    val updateCurrentUserService = App.updateCurrentUserService
    val updateAppConfigurationService = App.updateAppConfigurationService
    /**
     * Read from App on every access rather than cached.
     */
    private val notificationsManager
        get() = App.notificationsManager

    lateinit var mainMenu: MainMenu
        private set
    lateinit var centralButton: CentralButton
        private set

    lateinit var userProfileUpdater: UserProfileUpdater
        private set

    /**
     * These view getters call findViewById on each access and only find views after
     * setupMainActivity has called setContentView.
     */
    val bottomNavigationView: BottomNavigationView
        get() = findViewById<BottomNavigationView>(R.id.tabbar)
    private val toolbarContainer: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.toolbarContainer)

    val navController: NavController
        get() = Navigation.findNavController(this, R.id.navigationHost)
    private val bottomNavigationViewContainer: ViewGroup
        get() = findViewById<ViewGroup>(R.id.tabbar_container)

    val scanButtonContainer: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.scan_button_container)

    val mainMenuContainer: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.overlay_menu_container)


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views that are inflated
        // afterwards.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // A missing user gives false for the subscriber flag, because null == true is false.
        mainMenu = MainMenu(this,
                userRepository.user?.subscriber == true,
                notificationsManager.notificationsRepository.hasUnreanNotifications)
        centralButton = CentralButton(this)

        userProfileUpdater = UserProfileUpdater(this, userRepository, UpdateUserRequest(),UpdateUserAvatarRequest())

        if (App.credentialsStore.isSignedIn) setupMainActivity() else {
            // Extras are stored before finish so a push that opened the app while signed out is
            // not lost.
            intent.extras?.also { pushNotificationBundle = it }
            switchToSignedOutState()
        }
    }

    override fun onStart() {
        super.onStart()

        registerBroadcastReceiver()
        notificationsHandler = NotificationHandler(this, navController)
        // Fresh intent extras replace any stored bundle. The extras are then replaced with an
        // empty bundle so that a later onStart on the same intent does not handle the same
        // notification a second time.
        intent.extras?.also { pushNotificationBundle = it }
        pushNotificationBundle?.also {
            intent.replaceExtras(Bundle())
            notificationsHandler.handleNotificationWithBundle(it)
            pushNotificationBundle = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so broadcasts are only handled while the
        // activity is visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onDestroy() {
        // Undoes the addObserver calls in setupMainActivity; on java.util.Observable, removing an
        // observer that was never added does nothing, which covers the signed-out path.
        App.cartRepository.deleteObserver(this)
        userRepository.deleteObserver(this)
        notificationsManager.notificationsRepository.deleteObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // These refreshes run on every resume, not only on the first one.
        updateCurrentUserService.update()
        updateAppConfigurationService.update()
        notificationsManager.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        waitForActivityResult?.invoke(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Fragments on the support fragment manager's back stack are popped one at a time before
        // the default back behavior finishes the activity.
        if(supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStackImmediate() else super.onBackPressed()
    }

    private fun registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("DeepLinkIntent"))
    }

    private fun setupMainActivity() {
        setContentView(R.layout.activity_main)

        val toolbar = HelpOnTourToolbar(this)
        toolbarContainer.addView(toolbar)
        findViewById<ConstraintLayout>(R.id.main_activity).setBackgroundColor(AppConfig.uiConfig.primaryBgColor.hexToColor())
        toolbar.setBackgroundColor(AppConfig.uiConfig.primaryBgColor.hexToColor())
        setSupportActionBar(toolbar)
        updateTabbar(this)

        // This will setup the initial setState for the Bottom tab.
        navController.graph = navController.graph.apply {
            // Makes the graph start at the first tab's item id; this must run after updateTabbar
            // has filled the menu and before setupWithNavController.
            startDestination = bottomNavigationView.menu.getItem(0).itemId
        }
        //// This will setup the initial setState for the Bottom tab.

        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        toolbarManager = ToolbarManager(this, toolbar)

        // The root screen of each tab, passed to ToolbarManager as a set.
        val lastSegmentTopLevelDestinations = listOf(
                R.id.updates_dest,
                R.id.tour_dest,
                R.id.join_dest,
                R.id.store_dest,
                R.id.profile_dest,
                R.id.community_board_dest)

        toolbarManager?.setupWithNavController(navController, lastSegmentTopLevelDestinations.toSet())

        // We use customView for store, so we handle changes.
        createShopBadge()
        /// We use customView for store, so we handle changes.

        App.cartRepository.addObserver(this)
        // Observers are added after the badge exists, so a cart notification always finds
        // shopBadge set.
        userRepository.addObserver(this)
        notificationsManager.notificationsRepository.addObserver(this)
    }

    private fun switchToSignedOutState() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing removes this activity from the task, so pressing back on the login screen does
        // not come back here.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Reacts only to the AR scanner request, and only if the permissions are granted now;
        // other results are ignored.
        if(requestCode == PermissionManager.Constants.AR_SCANNER_PERMISSION_REQUEST && permisionsManager.isARPermissionsGranted()){
            startARActivity(this)
        }
    }

    fun signOut() {
        App.credentialsStore.reset()
        // Clearing the user and the order may notify observers, which updates the menu and the
        // badge through update().
        userRepository.user = null
        App.cartRepository.order = null
        // CookieManager.removeAllCookies needs API 21, so cookies stay on older devices; the
        // completion callback is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().removeAllCookies {  }
        switchToSignedOutState()
    }

    fun resetToolbarState() {
        toolbarManager?.resetToolbarState()
    }

    fun setTitle(title: String?, subtitle:String? = null, colors: LabelParams? = null) {
        toolbarManager?.setTitle(title, subtitle,colors)
    }

    fun setToolbarLeftIcon(icon: ToolbarButton?, onClick: (() -> Unit)? = null) {
        toolbarManager?.setLeftIcon(icon, onClick)
    }

    fun setToolbarRightIcon(icon: ToolbarButton?, onClick: (() -> Unit)? = null) {
        toolbarManager?.setRightIcon(icon, onClick)
    }

    fun setBottomNavigationViewVisible(isVisible: Boolean) {
        bottomNavigationViewContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ViewGroup>(R.id.navigation_host_container).also {
            (it.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =  if (isVisible) dip(60) else dip(0)
        }
    }

    @Suppress("unused")
    fun openBrowser(url: String, title: String? = null, onDismiss: (() -> Unit)? = null) {
        val modalDialogFragment = ModalDialogFragment()
        val modalWebBrowserFragment = ModalWebBrowserFragment()
        modalWebBrowserFragment.setup(url, title)
        modalDialogFragment.setContentFragment(modalWebBrowserFragment)
        modalWebBrowserFragment.setOnClose {
            modalDialogFragment.dismiss()
            onDismiss?.invoke()
        }
        modalDialogFragment.show(supportFragmentManager?.beginTransaction(), "ModalWebBrowserFragment_$title")
    }

    private fun createShopBadge() {

        val shopTitle = "Shop"
        // Finds the tab item whose title is exactly "Shop"; if none matches, the badge is still
        // created and stored but never attached to a view.
        val view = bottomNavigationView.findChildRecursively { child: View -> (child as? BottomNavigationItemView)?.itemData?.title == shopTitle }
        val shopBottomNavigationItemView = if(view is BottomNavigationItemView) view else null

        // A 12dp square with a 6dp corner radius, which gives a red dot, placed at the top center
        // and shifted 12dp to the right.
        val container = _RelativeLayout(this)
        container.visibility = View.GONE

        container.apply {
            background = DrawableBuilder.colorDrawable(R.color.red, 6.toDipFloat())
            layoutParams = FrameLayout.LayoutParams(dip(12), dip(12)).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                leftMargin = dip(12)
            }
        }

        shopBottomNavigationItemView?.addView(container)
        shopBadge = container
        updateShopBadge()
    }

    private fun updateShopBadge() {
        val order = App.cartRepository.order
        // True only for a non-null order whose line items are non-null and non-empty: a null order
        // gives null == false, which is false, so the badge is hidden.
        val shouldEnable = order?.lineItems?.isEmpty() == false

        shopBadge?.visibility = if (shouldEnable) View.VISIBLE else View.GONE
    }

    fun updateNotificationsBadge() {
        val hasUnreanNotifications = notificationsManager.notificationsRepository.hasUnreanNotifications

        // The central button shows a badge only when it is configured as a menu; the overlay menu
        // is always updated.
        if (AppConfig.uiConfig.centralButton.isMenu()) {
            centralButton.updateNotificationBadge(hasUnreanNotifications)
        }
        mainMenu.updateNotificationBadge(hasUnreanNotifications)
    }

    override fun update(o: Observable?, arg: Any?) {
        // The notification type is matched against arg; all three user notifications rebuild the
        // menu items, and any other arg is ignored.
        when (arg) {
            is CartRepository.DidUpdateNotification ->
                updateShopBadge()
            is UserRepository.DidUpdateNotification ->
                updateMenuItems(this)
            is UserRepository.DidSetNotification ->
                updateMenuItems(this)
            is UserRepository.WillClearNotification ->
                updateMenuItems(this)
            is NotificationsRepository.DidUpdateNotification ->
                updateNotificationsBadge()
            is NotificationsRepository.DidUpdateReadNotificationIds ->
                updateNotificationsBadge()
        }
    }

    //region NavigationManager
    override fun openGlobalTurbolink(url: String, navFragment: NavigationFragment?) {
        // A new adapter is made on each call and captures navFragment, so links followed from that
        // page keep opening in the same navigation fragment.
        val adapter = createTurbolinksAdapter(navFragment);
        if (navFragment != null) {
            navFragment.push(TurbolinksFragment(url, adapter), false)
        } else {
            TurbolinksFragment.open(navController, url, adapter)
        }
    }

    override fun openUrlInExternalBrowser(url: String) {
        try {
            // Parsing through URL and toURI rejects malformed input. That error, or having no app
            // for ACTION_VIEW, is caught and ignored, so nothing opens.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL(url).toURI().toString())))
        } catch(e: Throwable) {}
    }

    fun updateToolbarTitle(title: String) {
        toolbarManager?.setTitle(title);
    }

    fun openLivestream(videoLink: String, commentsLink: String, usernamesLink: String) {
        val intent = Intent(this, LivestreamActivity::class.java).apply {
            putExtra("videoLink", videoLink)
            putExtra("commentsLink", commentsLink)
            putExtra("usernamesLink", usernamesLink)
        }
        // The result arrives after this method returns, so setting the callback after the start is
        // early enough. Only RESULT_PUSH_NOTIFICATION with extras is handled, and that bypasses
        // the ask-the-user step.
        startActivityForResult(intent, LIVESTREAM_ACTIVITY_RESULT)
        waitForActivityResult = { requestCode, resultCode, data ->
            if (requestCode == LIVESTREAM_ACTIVITY_RESULT && resultCode == LivestreamActivity.RESULT_PUSH_NOTIFICATION) {
                data?.extras?.also { notificationsHandler.handleNotificationWithBundle(it) }
            }
        }
    }

    private fun createTurbolinksAdapter(navFragment: NavigationFragment?): TurbolinksGlobalAdapter {
        val adapter = TurbolinksGlobalAdapter();
        // Turbolink clicks call back into openGlobalTurbolink with the same navFragment, which
        // creates another adapter for the next page.
        adapter.setOnOpenTurbolink { url ->
            openGlobalTurbolink(url, navFragment)
        }
        adapter.setOnOpenWebLink { url ->
            openUrlInExternalBrowser(url)
        }
        return adapter
    }
//endregion
}
