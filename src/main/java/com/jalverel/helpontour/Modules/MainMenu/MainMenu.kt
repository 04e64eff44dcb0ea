/*
 * Builds a full-screen scrolling menu overlay from the configured menu sections, with each section
 * drawn as a rounded group of 50dp tappable rows. Items are kept or dropped according to whether
 * the user is a member. `init` builds the outer layout once and calls `refillMenuItems`, which
 * clears and rebuilds every row. `updateMembershipState` starts that rebuild only when membership
 * actually changes, while `updateNotificationBadge` rewrites just the notifications title. Taps on
 * rows are routed through `handleItemClick` to callback properties the host assigns; a tap that no
 * row consumes calls `onCloseMenu`.
 */
package com.jalverel.helpontour.Modules.MainMenu

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.adjustColor
import com.jalverel.helpontour.Extensions.getProfileTitle
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.Misc.SpannableStringBuilder
import com.jalverel.helpontour.UIConfigComponents.Menu
import com.jalverel.helpontour.UIConfigComponents.MenuItem
import com.jalverel.helpontour.toDipFloat

import org.jetbrains.anko.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._ScrollView

/**
 * `isMember` and `isNotificationBadgeVisible` only set the starting state; the update methods
 * change them later and rows are built from their current values.
 */
class MainMenu(context: Context, private var isMember: Boolean = false, private var isNotificationBadgeVisible: Boolean = false) : _ScrollView(context) {

    companion object {
        val menuBackgroundColor: Int  = "#99000001".hexToColor()
    }

    /**
     * May be null; then there are no sections, so the menu stays empty, and title and cell lookups
     * fall back to defaults.
     */
    private val uiConfig = AppConfig.uiConfig.menu
    
    /**
     * Falls back to white when the config has no label color; both text colors are computed once
     * per menu instance.
     */
    private val textNormalColor = (uiConfig?.cell?.label?.color ?: "#ffffff").hexToColor()
    private val textHighlightedColor = textNormalColor.adjustColor(0.8f)

    /**
     * Assigned in `init` before `refillMenuItems` runs; any rebuild needs this set first.
     */
    private lateinit var contentContainerLayout: _LinearLayout

    /**
     * These three view references are filled in by the row builders during a rebuild, so the
     * update methods can change those rows without rebuilding.
     */
    private var membershipLinkView: View? = null
    private var notificationsTV: TextView? = null
    private var profileTV: TextView? = null

    /**
     * All callbacks default to no-ops, so a tap does nothing until the host assigns a handler.
     */
    var onOpenProfile: () -> Unit = {}
    var onOpenNotifications: () -> Unit = {}
    var onOpenLink: (String) -> Unit = {}
    var onOpenLinkInAppBrowser: (String, String) -> Unit = { _, _ -> }
    var onOpenAR: () -> Unit = {}
    var onCloseMenu: () -> Unit = {}
    var onMembershipLinkClick: () -> Unit = {}

    /**
     * One-argument constructor; it starts as a non-member with the badge hidden.
     */
    constructor(context: Context) : this(context, false)

    init {
        // Stretches the content to the viewport height, so the close-on-tap area covers the whole
        // screen even when there are only a few rows.
        isFillViewport = true
        setBackgroundColor(menuBackgroundColor)

        relativeLayout {
            verticalLayout {
                contentContainerLayout = this
            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(16)
                gravity = Gravity.BOTTOM
            }

            // Rows set their own click listeners, so this only fires for taps on the empty area
            // around the sections.
            onClick { onCloseMenu() }

        }.lparams(matchParent, matchParent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
            bottomMargin = dip(16)
        }

        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

        // Rows can only be built after `contentContainerLayout` has been assigned above.
        refillMenuItems()

    }

    private fun refillMenuItems() {
        // Every rebuild starts from an empty container, so repeated calls never duplicate
        // sections.
        contentContainerLayout.removeAllViewsInLayout()

        // `SUBSCRIBERS` items are dropped for non-members and `NON_SUBSCRIBERS` items for members;
        // any other visibility is always kept. A section left with no items becomes null and is
        // removed, so `sectionIndex` counts only the sections that are shown.
        uiConfig?.sections
            .orEmpty()
            .map { section ->
                val items = section.items
                    .filter { item ->
                        !(item.visibility == MenuItem.Visibility.SUBSCRIBERS && !isMember ||
                                item.visibility == MenuItem.Visibility.NON_SUBSCRIBERS && isMember)
                    }
                if (items.isNotEmpty()) Menu.Section(items) else null
            }
            .filterNotNull()
            .forEachIndexed { sectionIndex, section ->
                contentContainerLayout.run {
                    addSection {
                        // The first row gets no top margin and each later row gets 1dp. For
                        // example, three rows leave two 1dp gaps through which the section's
                        // separator-colored background shows as lines.
                        var topMargin = 0
                        section.items.forEachIndexed { itemIndex, item ->
                            if (itemIndex != 0) {
                                topMargin = dip(1)
                            }

                            createMenuItem(item)
                                .lparams(matchParent, dip(50)) { this.topMargin = topMargin }
                                .onClick { handleItemClick(item) }
                                .also {
                                    if (item.isMembershipLink) {
                                        val visibility = if (isMember) View.GONE else View.VISIBLE
                                        // membershipLinkView was just set in createMenuItem, so
                                        // this is the row being built.
                                        // A section holding only the membership link is hidden as a whole
                                        // once its frame is built, below
                                        if (section.items.size != 1) {
                                            membershipLinkView?.visibility = visibility
                                        }
                                    }
                                }
                        }

                    }.lparams(matchParent, wrapContent) {
                        // Adds 16dp between sections but none above the first one shown.
                        if (sectionIndex != 0) {
                            topMargin = contentContainerLayout.context.dip(16)
                        }
                    }.apply {
                        // Hides the whole rounded frame for members when the membership link is
                        // its only row, so no empty group is left on screen.
                        if (section.items.size == 1 && section.items[0].isMembershipLink) {
                            visibility = if (isMember) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
    }

    /**
     * Stores the flag even when no notifications item exists, so the next rebuild still uses it
     * through `getTitleFromItem`. Otherwise it replaces only the text of the captured
     * notifications row.
     */
    fun updateNotificationBadge(isVisible: Boolean) {
        isNotificationBadgeVisible = isVisible

        val item = uiConfig?.sections
            ?.map { it.items }
            ?.flatten()
            ?.find { it.isNotifications } ?: return

        notificationsTV?.text = makeNotificationsTitle(item.title, isNotificationBadgeVisible)
    }

    /**
     * Skips the rebuild when membership is unchanged. A rebuild also re-reads the current badge
     * flag.
     */
    fun updateMembershipState(isMember: Boolean) {
        if (this.isMember != isMember) {
            this.isMember = isMember
            refillMenuItems()
        }
    }

    private fun updateProfileTitle() {
        // Shows an empty title when the menu config is missing.
        profileTV?.text = AppConfig.uiConfig.menu?.getProfileTitle(isMember) ?: ""
    }

    /**
     * The profile title comes from the menu config for the current membership and falls back to
     * the item's plain title. Notifications titles may carry the badge.
     */
    private fun getTitleFromItem(item: MenuItem): SpannableString {
        return when {
            item.isProfile -> {
                uiConfig?.getProfileTitle(isMember) ?: SpannableString(item.title)
            }

            item.isNotifications -> makeNotificationsTitle(item.title, isNotificationBadgeVisible)

            else -> SpannableString(item.title)
        }
    }

    /**
     * Two spaces are added after the title before the optional badge drawable is set on the
     * builder.
     */
    private fun makeNotificationsTitle(title: String, isBadgeVisible: Boolean): SpannableString {
        val builder = SpannableStringBuilder().setText(title + "  ")

        if (isBadgeVisible) {
            val badgeColorHex = AppConfig.uiConfig.notificationCenter.badgeColor
            val badgeColor = badgeColorHex.hexToColor()
            // All three states use the same 12dp colored oval, so the badge looks the same whether
            // or not the row is pressed.
            val drawable = DrawableBuilder.stateListDrawable(
                { GradientDrawable().apply { setShape(GradientDrawable.OVAL); setColor(badgeColor) } },
                { GradientDrawable().apply { setShape(GradientDrawable.OVAL); setColor(badgeColor) } },
                { GradientDrawable().apply { setShape(GradientDrawable.OVAL); setColor(badgeColor) } }
            ).apply {
                setBounds(0, 0, context.dip(12), context.dip(12))
            }
            builder.setDrawable(drawable)
        }
        return builder.build()
    }

    /**
     * There is no drawable for the second state. `!!` throws if `getImage` returns null for this
     * icon name.
     */
    private fun makeIconDrawable(iconName: String): StateListDrawable {
        return DrawableBuilder.stateListDrawable(
            { DrawableBuilder.getImage(iconName, textNormalColor)!! },
            null,
            { DrawableBuilder.getImage(iconName, textHighlightedColor)!! }
        )
    }

    private fun _LinearLayout.createMenuItem(item: MenuItem): RelativeLayout {
        return if (item.isMembershipLink) {
            // Records the row so the visibility step in `refillMenuItems` can reach it right after
            // it is built.
            createMembershipLinkMenuItem(item).also { membershipLinkView = it }
        } else {
            createUsualMenuItem(item)
        }
    }

    private fun _LinearLayout.createMembershipLinkMenuItem(item: MenuItem) : RelativeLayout {
        // A membership link item must carry `membershipLinkItemParams`; otherwise this throws.
        val params = item.membershipLinkItemParams!!
        val titleColor = params.titleColor.hexToColor()
        val iconColor = params.iconColor.hexToColor()

        return relativeLayout {
            setBackgroundColor(params.backgroundColor.hexToColor())

            // The icon uses the configured icon color, with an `adjustColor(0.8f)` variant in the
            // third state. Without an icon name, no image view is added.
            val iconDrawable = item.icon?.let { iconName ->
                DrawableBuilder.stateListDrawable(
                    DrawableBuilder.getImage(iconName, iconColor)!!,
                    DrawableBuilder.getImage(iconName, iconColor)!!,
                    DrawableBuilder.getImage(iconName, iconColor.adjustColor(0.8f))!!
                )
            }

            // The title and icon sit side by side and are centered together in the row.
            linearLayout {
                textView {
                    text = getTitleFromItem(item)
                    typeface = Font.boldTF()
                    textSize = 16f
                    setTextColor(ColorBuilder.stateListColor({ titleColor }, null, { titleColor.adjustColor(0.8f) }, null, null))
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }

                if (iconDrawable != null) {
                    imageView {
                        isClickable = false
                        isFocusable = false
                        // Lets the icon take the row's pressed state, because only the row itself
                        // is clickable.
                        isDuplicateParentStateEnabled = true
                        setImageDrawable(iconDrawable)
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = context.dip(10)
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            }
        }
    }

    private fun _LinearLayout.createUsualMenuItem(item: MenuItem) : RelativeLayout {
        val cell = uiConfig?.cell
        // `assert(false)` only fires when assertions are enabled; otherwise an empty row is
        // returned.
        if (cell == null) {
            assert(false)
            return relativeLayout { }
        }

        return relativeLayout {

            setBackgroundColor(cell.backgroundColor.hexToColor())

            val iconDrawable = item.icon?.let { makeIconDrawable(it) }

            textView {
                text = getTitleFromItem(item)
                typeface = Font.boldTF()
                textSize = 16f
                setTextColor(ColorBuilder.stateListColor({ textNormalColor }, null, { textHighlightedColor }, null, null))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

            }.lparams(wrapContent, wrapContent) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin = context.dip(16)
                // Reserves a wider right margin when an icon column is present.
                rightMargin = if (iconDrawable != null) context.dip(48) else context.dip(8)
            }.apply {
                // Keeps the title view so `updateNotificationBadge` and `updateProfileTitle` can
                // change its text later.
                if (item.isProfile) {
                    profileTV = this
                } else if (item.isNotifications) {
                    notificationsTV = this
                }
            }


            if (iconDrawable != null) {
                relativeLayout {
                    imageView {
                        setImageDrawable(iconDrawable)
                    }.lparams(wrapContent, wrapContent) { addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE) }
                }.lparams(dip(72), matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }
        }
    }

    private fun handleItemClick(item: MenuItem) {
        // The first matching flag decides the action. An item with none of these flags, or a link
        // without its url, does nothing on click.
        if (item.isLink) {
            item.url?.let(onOpenLink)
        } else if (item.isInAppLink) {
            item.url?.let { onOpenLinkInAppBrowser(it, item.title) }
        } else if (item.isProfile) {
            onOpenProfile()
        } else if (item.isNotifications) {
            onOpenNotifications()
        } else if (item.isMembershipLink) {
            onMembershipLinkClick()
        } else if (item.isARScanner) {
            onOpenAR()
        }
    }

    /**
     * Each section is a `RoundedFrameLayout` with 15dp corners, wrapping a vertical layout that
     * holds the rows.
     */
    private fun _LinearLayout.addSection(initContent: _LinearLayout.() -> Unit = {}) : RoundedFrameLayout {
        return ankoView({ RoundedFrameLayout(it) }, 0) {
            cornerRadius = toDipFloat(15)
            verticalLayout {
                initContent()
                // The separator color is set as the background of the layout holding the rows,
                // which is what shows in the 1dp gaps between rows.
                uiConfig?.cell?.let {
                    this.setBackgroundColor(it.separatorColor.hexToColor())
                }
            }
        }
    }

}
