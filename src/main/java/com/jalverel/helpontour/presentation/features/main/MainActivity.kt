/*
 * Hosts the app's main signed-in screen: it inflates the layout and builds the navigation graph
 * around a bottom bar whose tabs come from the shared artist configuration. As destinations
 * change, it shows or hides that bar and a native toolbar. onCreate relaunches the app when login
 * setup has not run. onStart registers a local deep-link receiver, rebuilds the notification
 * handler and consumes any pending push payload; onStop unregisters the receiver. Screens call
 * back into it to set the toolbar, sign out, open live chat or wait for permission and activity
 * results, while the view model's error and state events become an alert or a permission request.
 */
package com.jalverel.helpontour.presentation.features.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.applyUIConfig
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.core.extensions.observe
import com.jalverel.helpontour.core.extensions.singleFadeOutEvent
import com.jalverel.helpontour.core.extensions.toDestinationId
import com.jalverel.helpontour.core.extensions.updateBottomNavBar
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.EventsTracker
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequest
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService
import com.jalverel.helpontour.databinding.ActivityMainBinding
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.presentation.components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.base.BaseActivity
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.components.CentralButton
import com.jalverel.helpontour.presentation.legacy.misc.NotificationHandler
import com.jalverel.helpontour.presentation.legacy.misc.PermissionManagerLegacy
import com.jalverel.helpontour.presentation.legacy.misc.UserProfileUpdater
import com.jalverel.helpontour.presentation.legacy.modules.Profile.IsUserProfileNativeUseCase
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.HasPermissionAddedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.Permission
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.livechatinc.inappchat.ChatWindowActivity
import com.livechatinc.inappchat.ChatWindowConfiguration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Injected fields are filled during the base class's onCreate, so they are only usable from
     * there on, not in property initializers.
     */
    @Inject lateinit var askForPermissionsUseCase: AskForPermissionsUseCase
    @Inject lateinit var convertToByteArrayUseCase: ConvertToByteArrayUseCase
    @Inject lateinit var localPreferencesDataSource: LocalPreferencesDataSource
    @Inject lateinit var baseDeepLinkBuilder: BaseDeepLinkBuilder
    @Inject lateinit var eventsTracker: EventsTracker
    @Inject lateinit var hasPermissionAddedUseCase: HasPermissionAddedUseCase
    @Inject lateinit var isUserProfileNative: IsUserProfileNativeUseCase
    @Inject lateinit var featureFlagsProvider: FeatureFlagsProvider
    @Inject lateinit var configurationRepository: ConfigurationRepository

    private val viewModel: MainViewModel by viewModels()

    /**
     * Assigned in setupMainActivity; every view getter below reads it, so touching them before
     * onCreate has run that step throws an uninitialized-property error.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Recreated on every onStart, so it always holds the handler built for the current start; the
     * broadcast receiver and push handling both read it.
     */
    lateinit var notificationsHandler: NotificationHandler
        private set
    private val mainToolbar: HelpOnTourToolbar get() = binding.mainToolbar

    lateinit var centralButton: CentralButton
        private set

    lateinit var userProfileUpdater: UserProfileUpdater
        private set
    val bottomNavigationView: BottomNavigationView
        get() = binding.bottomNavBar
    val centralButtonContainer: RelativeLayout
        get() = binding.centralButtonContainer
    /**
     * Built when the activity object is constructed, before onCreate, with this activity passed
     * in.
     */
    val permissionManagerLegacy: PermissionManagerLegacy = PermissionManagerLegacy(this)
    override val navigationHostContainerId = R.id.navigation_host_container
    /**
     * Read from the App object on each access rather than stored, so it always reflects whatever
     * App currently holds.
     */
    val userRepository: UserRepositoryLegacy
        get() = App.userRepository
    val updateCurrentUserService: UpdateCurrentUserService
        get() = App.updateCurrentUserService

    /**
     * Single-slot callback set by outside callers and invoked from onRequestPermissionsResult with
     * only the request code; it is not cleared after use, so a later result reaches the same
     * callback unless a caller replaces it.
     */
    var waitForPermissionsResult: ((Int) -> Unit)? = null
    /**
     * Single-slot callback forwarded every onActivityResult with all three arguments; like the
     * permission slot, it is kept until a caller overwrites it.
     */
    var waitForActivityResult: ((Int, Int, Intent?) -> Unit)? = null
    /**
     * This instance-level override always reports null; the pending push payload is kept in the
     * companion field of the same name instead.
     */
    override val pushNotificationBundle: Bundle?
        get() = null

    companion object {
        /**
         * Process-wide slot for a push payload still waiting to be handled. It outlives any one
         * activity instance and is emptied by handlePushNotificationBundle once handled.
         */
        var pushNotificationBundle: Bundle? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When login setup has not run, super.onCreate is still called, as the platform requires,
        // and then this task's activities are closed and the launcher entry is restarted without
        // animation; the early return skips all view and navigation setup.
        if (!LoginActivity.hasBeenInitialized) {
            super.onCreate(savedInstanceState)
            finishAffinity()
            val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            startActivity(intent)
            return
        }

        // The theme is set before super.onCreate so that it is in place before any view is
        // inflated.
        setTheme(R.style.AppTheme)
        applyUIConfig()
        super.onCreate(savedInstanceState)

        centralButton = CentralButton(this)
        userProfileUpdater = UserProfileUpdater(
            activity = this,
            userRepository = userRepository,
            updateUserRequest = UpdateUserRequest(),
            updateUserAvatarRequest = UpdateUserAvatarRequest(),
            convertToByteArrayUseCase = convertToByteArrayUseCase
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Order matters: the binding must exist before navigation looks up the nav host and bottom
        // bar, and the observers come last, once the views they drive are ready.
        setupMainActivity()
        setupNavigation()
        setObservers()
    }

    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
        setupNotificationHandler()
        handlePushNotificationBundle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handlePushNotificationBundle(intent)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so deep-link broadcasts are only received while
        // the activity is started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        waitForActivityResult?.invoke(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Fragments pushed directly on the activity's fragment manager are popped first; only when
        // that stack is empty does Back fall through to the default handling.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    fun configureToolbar(
        config: HelpOnTourToolbarConfig,
        leftIconState: ToolbarIconState?,
        rightIconState: ToolbarIconState?
    ) {
        // Background colour is left as it was; use the other overload to change it.
        mainToolbar.config.value = config
        mainToolbar.leftIconState.value = leftIconState
        // A null right icon becomes an empty list, which clears the right-hand icons.
        mainToolbar.rightIconsState.value = listOfNotNull(rightIconState)
    }

    fun configureToolbar(
        backgroundColor: Color = Color.Transparent,
        config: HelpOnTourToolbarConfig,
        leftIconState: ToolbarIconState?,
        rightIconState: List<ToolbarIconState>
    ) {
        // Unlike the first overload, this one also resets the background, to transparent unless a
        // colour is given.
        mainToolbar.backgroundColor.value = backgroundColor
        mainToolbar.config.value = config
        mainToolbar.leftIconState.value = leftIconState
        mainToolbar.rightIconsState.value = rightIconState
    }

    fun configureToolbarRightIcon(rightIconState: ToolbarIconState?) {
        // Replaces every right icon with this single one; null clears them.
        mainToolbar.rightIconsState.value = listOfNotNull(rightIconState)
    }

    /**
     * The toolbar of a screen that shows its own title: none here, and a back button.
     */
    fun resetToolbarState() {
        configureToolbar(HelpOnTourToolbarConfig.DefaultDesignTitle(null), ToolbarIconState(ToolbarIconType.Back, onClick = { navigator.navigate(NavigationCommand.Back) }), null)
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts with no extras are ignored; otherwise the bundle goes to the handler
            // current at delivery time.
            intent?.extras?.let { bundle ->
                notificationsHandler.askUserAndHandleNotificationWithBundle(bundle, eventsTracker)
            }
        }
    }

    private fun registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, IntentFilter("DeepLinkIntent")
        )
    }

    private fun setupMainActivity() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The configured hex colour is converted and applied to the root container.
        binding.mainActivity.setBackgroundColor(ArtistConfig.shared.primaryBgColor.hexToColor())
    }

    private fun setupNavigation() {
        val tabbar = ArtistConfig.shared.tabbar
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.navigation_host_container) as NavHostFragment

        navController = navHostFragment.navController
        // The audio player button is requested only when the feature flag is on and the
        // media-playback foreground-service permission is present; for example, flag on but
        // permission missing passes false.
        updateBottomNavBar(
            featureFlagsProvider[FeatureFlag.Boolean.ShowAudioPlayerButton]
                    && hasPermissionAddedUseCase(Permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK)
        )
        // With one tab or none the bar and central button stay hidden from the start.
        setBottomNavigationViewVisible(tabbar.items.size > 1)

        with(navController.navInflater.inflate(R.navigation.nav_graph)) {
            // The graph's start is replaced by the first bottom-bar item, so the bar's menu must
            // already be filled by updateBottomNavBar; an empty menu would make getItem(0) throw.
            setStartDestination(bottomNavigationView.menu.getItem(0).itemId)
            navController.graph = this
        }
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        // This replaces the selection listener that setupWithNavController installed, since the
        // bar keeps only one such listener.
        bottomNavigationView.setOnItemSelectedListener { item ->
            val isTabbarItem = (item.order and Menu.CATEGORY_SECONDARY) == 0
            // A tab whose screen is not in the graph yet stays unselected instead of failing.
            if (navController.graph.findNode(item.itemId) == null) return@setOnItemSelectedListener false
            // Items whose order carries the secondary category bits are marked selected but cause
            // no navigation; an item with order 0 gives 0 and is treated as a tab.
            if(isTabbarItem) {
                val navOptions = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setRestoreState(false)
                    .build()
                // Clearing back to the start destination, which itself is kept, and then
                // navigating single-top without restoring state leaves the stack as start plus the
                // chosen tab, so tab switches never pile up screens.
                navController.popBackStack(
                    navController.graph.startDestinationId,
                    inclusive = false
                )
                navController.navigate(item.itemId, args = null, navOptions = navOptions)
            }
            return@setOnItemSelectedListener true
        }

        // An empty reselect listener means tapping the current tab does nothing, instead of
        // falling through to the selection listener and rebuilding the stack.
        bottomNavigationView.setOnItemReselectedListener { }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val fragmentIds = tabbar.items.map { it.toDestinationId(isUserProfileNative()) }
            val isTabBarFragment = fragmentIds.contains(destination.id)

            // A single tab keeps the bar hidden, as set up above.
            if (isTabBarFragment && tabbar.items.size > 1) {
                setBottomNavigationViewVisible(true)
            } else {
                setBottomNavigationViewVisible(false)
            }
            // Show the native toolbar only on destinations that use it
            when(destination.id) {
                R.id.communityFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.notificationCenterFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.menuBottomSheetFragment -> { /* visibility remains the same */ }
                // Fragments that show the native toolbar
                R.id.updatesFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.turbolinksFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.tourEventFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.profileFragmentLegacy -> mainToolbar.visibility = View.VISIBLE
                R.id.profileTurbolinksFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.publicProfileFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.postComposerFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.commentsFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.tourFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.audioPlayerFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.emailVerificationFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.dateOfBirthFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.notificationsSettingsFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.changePasswordFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.changeEmailFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.changePhoneFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.changeAttributeFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.loyaltyRewardsFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.loyaltyTransactionsFragment -> mainToolbar.visibility = View.VISIBLE
                R.id.loyaltyRewardDetailsFragment -> mainToolbar.visibility = View.VISIBLE
                // The modal web browser fades the native toolbar out
                R.id.modalWebBrowserFragment -> singleFadeOutEvent(mainToolbar)
                // Fallback when the destination is not registered in this when
                else -> mainToolbar.visibility = View.GONE
            }
        }
    }

    private fun setupNotificationHandler() {
        // Built with the navigator and deep-link builder so the handler can navigate when it
        // processes a notification bundle.
        notificationsHandler = NotificationHandler(
            this,
            navigator,
            baseDeepLinkBuilder,
            configurationRepository
        )
    }

    private fun handlePushNotificationBundle(intent: Intent?) {
        // Extras from the given intent overwrite any payload already pending; with no extras, a
        // payload left in the companion field is still handled.
        intent?.extras?.let { bundle ->
            MainActivity.pushNotificationBundle = bundle
        }
        MainActivity.pushNotificationBundle?.let { bundle ->
            intent?.replaceExtras(Bundle())
            notificationsHandler.handleNotificationWithBundle(bundle, eventsTracker)
            // Cleared only after handling, so one payload is processed once per arrival.
            MainActivity.pushNotificationBundle = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        waitForPermissionsResult?.invoke(requestCode)
    }

    fun signOut() {
        viewModel.onSignOut()
    }

    private fun setBottomNavigationViewVisible(isVisible: Boolean) {
        // The central button container follows the bar, so the two are always shown or hidden
        // together.
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        centralButtonContainer.visibility = visibility
        binding.bottomNavBar.visibility = visibility
    }

    private fun setObservers() {
        // Only Unauthorized errors produce UI; any other error is ignored here.
        observe(viewModel.error) { mainError ->
            when (mainError) {
                is MainError.Unauthorized -> {
                    // Confirming passes the error's follow-up action to the view model so it can
                    // resume it after sign-up; dismissing just reports the close.
                    showUnauthorizedAlert(
                        onConfirm = { viewModel.onSignupClick(mainError.afterSignAction) },
                        onDismiss = { viewModel.onCloseAlertClick() }
                    )
                }

                else -> {
                }
            }
        }

        observe(viewModel.state) { mainState ->
            when (mainState) {
                is MainState.AskForPermissions -> {
                    // The permission result is reported back to the view model through these
                    // callbacks rather than through waitForPermissionsResult.
                    askForPermissionsUseCase(
                        activity = this,
                        permissions = mainState.permissions,
                        onGranted = { viewModel.onPermissionGranted() },
                        onDenied = { viewModel.onPermissionDenied() }
                    )
                }

                is MainState.None -> { }
            }
        }
    }

    fun onOpenLivechat() {
        // Nothing opens when no chat licence id is stored.
        localPreferencesDataSource.getLivechatLicenseId()?.let { licenseId ->
            val intent = Intent(this, ChatWindowActivity::class.java).putExtras(
                ChatWindowConfiguration.Builder()
                    .setLicenceNumber(licenseId)
                    .apply {
                        // Visitor email and name are filled only when a user is present; otherwise
                        // the chat opens without them.
                        userRepository.user?.let {
                            setVisitorEmail(it.email)
                            setVisitorName(it.username)
                        }
                    }
                    .build()
                    .asBundle()
            )
            // The chat configuration travels to the chat activity as intent extras.
            startActivity(intent)
        }
    }

}
