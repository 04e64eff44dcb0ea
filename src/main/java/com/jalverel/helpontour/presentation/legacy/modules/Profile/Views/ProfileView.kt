/*
 * Builds the legacy profile screen with Anko as a pull-to-refresh container around a scroll view,
 * whose inner vertical layout fillProfileItems fills from a list of item models. createView must
 * run first, because it stores the refresh layout and the inner layout that every other method
 * needs; before that, those methods do nothing. Each fill clears the layout and rebuilds one view
 * per item type, routing clicks and edits to the public callback properties that the owning
 * fragment assigns. An achievements item also adds an empty Compose host, which
 * showAchievementInfoAlert later fills with an alert or empties.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jalverel.helpontour.core.extensions.ankoComposeView
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementPopupUI
import com.jalverel.helpontour.presentation.legacy.misc.onSingleClick
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementInfoAlert
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementsComposableLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileAchievementsItemUIModelLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileAttributeItemUIModelLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileAvatarItemUIModelLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileButtonItemUIModelLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileFragmentLegacy
import com.jalverel.helpontour.presentation.legacy.modules.Profile.ProfileItemUIModelLegacy

import kotlin.Pair

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

/**
 * onSwipeRefresh runs on every pull gesture, and the spinner keeps turning until hideSwipeRefresh
 * sets isRefreshing back to false.
 */
class ProfileView(private val onSwipeRefresh: () -> Unit) : AnkoComponent<ProfileFragmentLegacy> {

    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Replaced each time a MEMBER_CARD item is built. It still points at the last card after a
     * later fill removes that card from the layout.
     */
    var memberCard: ProfileMemberCard? = null
    /**
     * The scroll view's inner layout, captured in createView, is the only container that
     * fillProfileItems fills.
     */
    private var verticalLayout: _LinearLayout? = null

    private var ankoContext: AnkoContext<ProfileFragmentLegacy>? = null
    /**
     * Set only when an ACHIEVEMENTS item is built. Until then it is null and
     * showAchievementInfoAlert changes nothing.
     */
    private var achievementInfoAlert: ComposeView? = null

    /**
     * Unlike the other callbacks, this one is nullable with no default, so card edits are dropped
     * while it is unset.
     */
    var onUpdateNameAndNumber: ((name: String, number: String) -> Unit)? = null
    var onUpdateAvatar: () -> Unit = {}
    var onAchievementClick: (Achievement) -> Unit = {}
    var onAchievementDismiss: () -> Unit = {}
    /**
     * The position is the item's index in the list passed to fillProfileItems, separators
     * included. For example, in [SEPARATOR, BUTTON] a click on the button reports 1.
     */
    var onItemClick: (position: Int) -> Unit = {}

    override fun createView(ui: AnkoContext<ProfileFragmentLegacy>): SwipeRefreshLayout = with(ui) {
        this@ProfileView.ankoContext = this
        swipeRefreshLayout {

            scrollView {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                topPadding = dip(16)
                bottomPadding = dip(16)
                // Turning clipping off lets content scroll through the 16dp top and bottom padding
                // instead of being cut off at it.
                clipToPadding = false
                // The background comes from the shared artist configuration as a hex string, read
                // once when the view is created.
                backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor()

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                    this@ProfileView.verticalLayout = this
                }
            }

            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }

            setOnRefreshListener { onSwipeRefresh() }
            this@ProfileView.swipeRefreshLayout = this
        }
    }

    /**
     * Views are rebuilt from scratch on every call. The gap between two views is added to the
     * earlier view's bottom margin only when the next item is processed, so the last item gets no
     * extra margin.
     */
    fun fillProfileItems(items: List<ProfileItemUIModelLegacy>) {
        val currentVerticalLayout = this.verticalLayout ?: return

        currentVerticalLayout.removeAllViews()

        var previousView: View? = null
        items.forEachIndexed { position, item ->

            // Space the previous item from this one; a separator gives a wider gap.
            previousView?.let {
                // Worked case: [BUTTON, ATTRIBUTE] gives the button a 1dp bottom margin. [BUTTON,
                // SEPARATOR, ATTRIBUTE] gives it 16dp, and the attribute adds nothing because the
                // separator left previousView empty.
                val margin = if (item.type == ProfileItemUIModelLegacy.Type.SEPARATOR) currentVerticalLayout.dip(16) else currentVerticalLayout.dip(1)

                (it.layoutParams as LinearLayout.LayoutParams).bottomMargin += margin
                // Clearing makes sure each view receives at most one gap. A run of separators
                // therefore still yields a single 16dp gap.
                previousView = null
            }

            when (item.type) {

                ProfileItemUIModelLegacy.Type.SEPARATOR -> {
                    // A separator adds no view of its own
                }

                ProfileItemUIModelLegacy.Type.MEMBER_CARD -> {
                    currentVerticalLayout.apply {
                        val card = ankoView({ ProfileMemberCard(it) }, theme = 0) {}

                        // The card gets 16dp on every side. A following item can add to its bottom
                        // margin.
                        card.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            margin = dip(16)
                        }

                        this@ProfileView.memberCard = card
                        card.setOnUpdateNameAndNumber { name, number ->
                            onUpdateNameAndNumber?.invoke(name, number)
                        }

                        this@ProfileView.memberCard?.setOnAvatarUpdate {
                            onUpdateAvatar()
                        }

                        previousView = this@ProfileView.memberCard
                    }
                }

                ProfileItemUIModelLegacy.Type.AVATAR -> {
                    // If the cast fails, the return leaves fillProfileItems itself, not just this
                    // item, so none of the later items are built.
                    val avatarItem = item as? ProfileAvatarItemUIModelLegacy ?: return

                    currentVerticalLayout.apply {
                        val avatarView = ankoView({ ProfileAvatarItemView(it, avatarItem.style) }, theme = 0) {
                            this.setAvatarImageUrl(avatarItem.url)
                            layoutParams = RelativeLayout.LayoutParams(
                                matchParent,
                                dip(206)
                            )
                        }
                        // The image click reports this item's position, which is captured when the
                        // view is built.
                        avatarView.setOnImageClick {
                            onItemClick(position)
                        }
                        // Recorded so the next item can add spacing below the avatar.
                        previousView = avatarView
                    }
                }

                ProfileItemUIModelLegacy.Type.BUTTON -> {
                    val buttonItem = item as? ProfileButtonItemUIModelLegacy ?: return
                    currentVerticalLayout.apply {
                        previousView = ankoView({ ProfileButtonItemView(it, buttonItem.caption, buttonItem.style) }, theme = 0) {
                            // The row height comes from the item's style, in dp.
                            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(buttonItem.style.height)).apply {
                                // The extra top margin applies only at index 0 of the list. A
                                // button placed after a leading separator gets none.
                                topMargin = if (position == 0) dip(16) else dip(0)
                            }
                            this.onSingleClick {
                                onItemClick(position)
                            }
                        }
                    }
                }

                ProfileItemUIModelLegacy.Type.ATTRIBUTE -> {
                    val attributeItem = item as? ProfileAttributeItemUIModelLegacy ?: return
                    currentVerticalLayout.apply {
                        previousView = ankoView({ ProfileAttributeItemView(it, attributeItem.caption, attributeItem.value, attributeItem.style) }, theme = 0) {
                            // Attribute rows have a fixed height of 60dp, whatever their style.
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(60)).apply {
                                topMargin = if (position == 0) dip(16) else dip(0)
                            }
                            this.onSingleClick {
                                onItemClick(position)
                            }
                        }
                    }
                }

                ProfileItemUIModelLegacy.Type.ACHIEVEMENTS -> {
                    currentVerticalLayout.apply {
                        // The Compose host becomes previousView, so the next item's gap is added
                        // below the achievements block.
                        previousView = ankoComposeView {
                            Column(
                                modifier = Modifier.padding(bottom = 16.dp),
                                verticalArrangement = Arrangement.spacedBy(16.dp)
                            ) {
                                AchievementsComposableLegacy(
                                    achievementsItem = item as ProfileAchievementsItemUIModelLegacy,
                                    onAchievementClick = onAchievementClick,
                                    onScrollingChanged = {}
                                )
                            }
                        }
                        // Placeholder view that later hosts the achievement info alert
                        this@ProfileView.achievementInfoAlert = ankoComposeView {}
                    }
                }
            }
        }
    }

    /**
     * Safe to call before createView, because a null layout makes this a no-op.
     */
    fun hideSwipeRefresh() {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Each call replaces the host's whole composition. Calls before createView, or before any
     * achievements item has been built, have no effect.
     */
    fun showAchievementInfoAlert(achievementInfo: Pair<AchievementPopupUI, Achievement>?) {
        verticalLayout ?: return
        achievementInfoAlert?.setContent {
            // A null pair shows nothing, which closes an open alert.
            achievementInfo?.let { (popup, achievement) ->
                AchievementInfoAlert(configUI = popup, achievement = achievement, onDismiss = onAchievementDismiss)
            }
        }
    }
}
