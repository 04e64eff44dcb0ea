/*
 * Builds the bottom navigation bar from the shared tab bar configuration and wires up its actions.
 * updateBottomNavBar clears the menu and adds one item per recognised tab, with a blank slot in
 * the middle when a central button is configured. It then applies colours, label autosizing and
 * the label font, and finally sizes the central button and raises it above the bar. The styling
 * steps only touch menu items and item views that already exist, so they have to run after the
 * items are added. The AR scan tab and the AR central button both go through showScanner, which
 * checks availability, subscription and camera permission before starting ARActivity.
 */
package com.jalverel.helpontour.core.extensions

import android.content.Intent
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalverel.helpontour.AR.ARActivity
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.Tabbar
import com.jalverel.helpontour.data.configuration.models.isAudioPlayer
import com.jalverel.helpontour.data.configuration.models.isCommunityBoard
import com.jalverel.helpontour.data.configuration.models.isJoinWeb
import com.jalverel.helpontour.data.configuration.models.isProfile
import com.jalverel.helpontour.data.configuration.models.isScanAR
import com.jalverel.helpontour.data.configuration.models.isShopWeb
import com.jalverel.helpontour.data.configuration.models.isTour
import com.jalverel.helpontour.data.configuration.models.isTourWeb
import com.jalverel.helpontour.data.configuration.models.isUpdates
import com.jalverel.helpontour.data.configuration.models.toTypeface
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.TabbarTypefaceSpan
import com.jalverel.helpontour.presentation.legacy.misc.onSingleClick

fun MainActivity.updateBottomNavBar(canUseAudioPlayer: Boolean) {
	bottomNavigationView.menu.clear()
	val config = ArtistConfig.shared.tabbar
	setupBottomNavBarItems(config.items, config, canUseAudioPlayer)
	setupBottomNavBarStyle(config)
	setupBottomNavBarFont(config)
	configCentralButton()
}

// The central button slot is inserted in the middle of the tab items
private fun MainActivity.setupBottomNavBarItems(items: List<Tabbar.Item>, config: Tabbar, canUseAudioPlayer: Boolean) {
	// The placeholder goes in before the item at index size/2. With 4 items it lands before index
	// 2, leaving two tabs on each side; with 5 items it also lands before index 2, leaving two on
	// the left and three on the right. An empty list adds no placeholder and leaves the
	// container's visibility unchanged.
	items.forEachIndexed { index, item ->
		if (index == items.size / 2) handleCentralButtonVisibility(config)
		addMenuItemForTab(item, canUseAudioPlayer)
	}
}

private fun MainActivity.handleCentralButtonVisibility(config: Tabbar) {
	if (config.centralButton == null) centralButtonContainer.visibility = View.GONE
	else {
		// The blank, icon-less item with id Menu.NONE reserves a slot beneath the central button
		// container; its listener returns false.
		addMenuItem(null, "")
		centralButtonContainer.visibility = View.VISIBLE
	}
}

private fun MainActivity.addMenuItemForTab(tab: Tabbar.Item, canUseAudioPlayer: Boolean) {
	// Tabs that match no branch are skipped. An audio player tab is added only when
	// canUseAudioPlayer is true, and a profile tab goes to the legacy fragment only when the
	// native profile is in use.
	when {
		tab.isUpdates() -> addMenuItem(R.id.updatesFragment, tab.text, tab.icon)
		tab.isTour() -> addMenuItem(R.id.tourFragment, tab.text, tab.icon)
		tab.isTourWeb() -> addMenuItem(R.id.tourWebFragment, tab.text, tab.icon)
		tab.isJoinWeb() -> addMenuItem(R.id.joinFragment, tab.text, tab.icon)
		tab.isShopWeb() -> addMenuItem(R.id.shopFragment, tab.text, tab.icon)
		tab.isScanAR() -> addMenuItem(null, tab.text, tab.icon) { showScanner() }
		tab.isCommunityBoard() -> addMenuItem(R.id.communityFragment, tab.text, tab.icon)
		tab.isProfile() && isUserProfileNative() -> addMenuItem(R.id.profileFragmentLegacy, tab.text, tab.icon)
		tab.isProfile() -> addMenuItem(R.id.profileTurbolinksFragment, tab.text, tab.icon)
		tab.isAudioPlayer() && canUseAudioPlayer -> addMenuItem(R.id.audioPlayerFragment, tab.text, tab.icon)
	}
}

/**
 * Uses the same mapping as addMenuItemForTab, but ignores audio player availability and returns
 * null for the AR scan tab and for unrecognised tabs.
 */
fun Tabbar.Item.toDestinationId(isNativeProfile: Boolean): Int? = when {
	isUpdates() -> R.id.updatesFragment
	isTour() -> R.id.tourFragment
	isTourWeb() -> R.id.tourWebFragment
	isJoinWeb() -> R.id.joinFragment
	isShopWeb() -> R.id.shopFragment
	isCommunityBoard() -> R.id.communityFragment
	isProfile() && isNativeProfile -> R.id.profileFragmentLegacy
	isProfile() -> R.id.profileTurbolinksFragment
	isAudioPlayer() -> R.id.audioPlayerFragment
	else -> null
}

/**
 * A null dest becomes Menu.NONE as the item id. The listener consumes the click only when a
 * clickHandler is given; otherwise it returns false and leaves the click unconsumed.
 */
private fun MainActivity.addMenuItem(dest: Int?, text: String?, icon: String? = null, clickHandler: (() -> Unit)? = null) {
	bottomNavigationView.menu.add(Menu.NONE, dest ?: Menu.NONE, Menu.NONE, text).apply {
		if (icon != null) setIcon(DrawableBuilder.getImage(icon))
		setOnMenuItemClickListener { _ ->
			clickHandler?.let { it.invoke(); true } ?: false
		}
	}
}

private fun MainActivity.setupBottomNavBarStyle(config: Tabbar) {
	val bgColor = config.backgroundColor.hexToColor()
	// The highlighted colour serves both the highlighted and the tinted states, and the same state
	// list drives both the label text and the icon tint.
	val textColor = ColorBuilder.stateListColor(
		highlighted = { config.itemLabel.color.highlighted.hexToColor() },
		unHighlighted = { config.itemLabel.color.normal.hexToColor() },
		tintHighlighted = { config.itemLabel.color.highlighted.hexToColor() }
	)
	bottomNavigationView.itemTextColor = textColor
	bottomNavigationView.itemBackground = DrawableBuilder.createColorDrawable(bgColor)
	bottomNavigationView.itemIconTintList = textColor
	bottomNavigationView.setBackgroundColor(bgColor)
	configureTextAutoSize(config)
}

private fun MainActivity.configureTextAutoSize(config: Tabbar) {
	// Assumes the first child is the menu view and that every item has small and large label
	// views. A failed cast, a missing view or a rejected size range throws, and the exception is
	// swallowed. Items handled before the failure keep their autosizing, while later items keep
	// the default sizing. Sizes range from 8sp up to the configured fontSize in 1sp steps.
	try {
		val menuView = bottomNavigationView.getChildAt(0) as ViewGroup
		for (i in 0 until menuView.childCount) {
			val menuItem = menuView.getChildAt(i) as ViewGroup
			val smallTextView = menuItem.findViewById<TextView>(R.id.navigation_bar_item_small_label_view)
			val largeTextView = menuItem.findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
			smallTextView!!.setAutoSizeTextTypeUniformWithConfiguration(8, config.itemLabel.fontSize, 1, TypedValue.COMPLEX_UNIT_SP)
			largeTextView!!.setAutoSizeTextTypeUniformWithConfiguration(8, config.itemLabel.fontSize, 1, TypedValue.COMPLEX_UNIT_SP)
		}
	} catch (ignored: Throwable) {}
}

private fun MainActivity.setupBottomNavBarFont(config: Tabbar) {
	// A single span instance is applied across the full length of every item title.
	val fontFamily = TabbarTypefaceSpan("", config.itemLabel.font.toTypeface())
	for (i in 0 until bottomNavigationView.menu.size()) {
		val menuItem = bottomNavigationView.menu.getItem(i)
		val menuTitle = menuItem.title
		val mNewTitle = SpannableStringBuilder(menuTitle)
		mNewTitle.setSpan(fontFamily, 0, mNewTitle.length, 0)
		menuItem.title = mNewTitle
	}
}

fun MainActivity.startARActivity() {
	startActivity(Intent(this, ARActivity::class.java))
}

fun MainActivity.updateLivestreamTabbarBadge(visible: Boolean) {
	// The badge is created on the first call and reused afterwards, so later calls only toggle its
	// visibility.
	bottomNavigationView.getOrCreateBadge(R.id.updatesFragment).isVisible = visible
}

fun MainActivity.showScanner() {
	if (!ARActivity.isImplemented) return Utils.displayDialog(this, getString(R.string.ar_coming_soon))
	// A cached user with subscriber == true opens AR straight away. Otherwise the current user is
	// refreshed, and a null or non-subscriber result shows the members-only dialog.
	if (localPreferencesDataSource.arAvailableOnlyForSubscribers) {
		val user = userRepository.user
		if (user != null && user.subscriber == true) showScannerContinueOpeningAR()
		else updateCurrentUserService.update { dto ->
			if (dto?.subscriber == true) showScannerContinueOpeningAR()
			else Utils.displayDialog(this@showScanner, getString(R.string.ar_available_only_for_members))
		}
	} else showScannerContinueOpeningAR()
}

private fun MainActivity.showScannerContinueOpeningAR() {
	// When camera permission is missing, AR starts only from the callback of the permission
	// request.
	if (this@showScannerContinueOpeningAR.permissionManagerLegacy.isCameraPermissionsGranted()) startARActivity()
	else this@showScannerContinueOpeningAR.permissionManagerLegacy.requestCameraPermissions { startARActivity() }
}

private fun MainActivity.configCentralButton() {
	// The container takes one fifth of the screen width; for example, 1080px gives 216px. The
	// container is emptied first, so repeated calls don't add centralButton while it is still
	// attached here.
	centralButtonContainer.layoutParams.width = getScreenWidth() / 5
	centralButtonContainer.removeAllViews()
	centralButton.setAvailableWidth(centralButtonContainer.layoutParams.width)
	centralButtonContainer.addView(centralButton)
	val config = ArtistConfig.shared.tabbar.centralButton

	// The configuration is captured at setup time. A button that is neither AR nor menu does
	// nothing when clicked.
	centralButton.onSingleClick {
		when {
			config?.isAR() == true -> showScanner()
			config?.isMenu() == true -> navigator.navigate(NavigationCommand.ToDestination(R.id.menuBottomSheetFragment))
		}
	}

	// The bar's elevation is zeroed and the container is raised, so the central button draws above
	// the bar.
	bottomNavigationView.elevation = 0f
	bottomNavigationView.translationZ = 0f
	centralButtonContainer.elevation = 10f
	centralButtonContainer.translationZ = 10f
}
